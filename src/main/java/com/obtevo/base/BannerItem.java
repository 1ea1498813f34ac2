/*
 * Anything shown in a banner supplies the URL of its image.
 */
package com.obtevo.base;

public interface BannerItem {
    String getImgUrl();
}
