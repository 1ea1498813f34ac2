/*
 * Empty app-level Glide module; the annotation lets Glide generate its API.
 */
package com.obtevo.base;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {

}
