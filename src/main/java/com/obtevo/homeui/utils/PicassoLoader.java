/*
 * Static helpers that load images into ImageViews through GlideApp, each a preset mix of scale
 * mode, placeholder, size override or circular crop. Every method first skips the load when its
 * source is empty or when isContextExisted rejects the context, so calls with a null context or
 * from a finishing Activity do nothing. Glide loads asynchronously, so these methods return at
 * once, and where a placeholder is set it shows until the image arrives.
 */
package com.obtevo.homeui.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.syvovio.bigdata.mllife.R;
import com.obtevo.base.GlideApp;

public class PicassoLoader {
    /**
     * Crops the image to fill the view, showing the default placeholder while it loads.
     */
    public static void ImageLoder(Context context, String Url, ImageView imageView) {
        if (!TextUtils.isEmpty(Url)&&isContextExisted(context)) {
            GlideApp.with(context)
                    .load(Url)
                    .centerCrop()
                    .placeholder(R.drawable.default_bg_320_320)
                    .into(imageView);

        }
    }
    /**
     * Scales the whole image to fit inside the view without cropping.
     */
    public static void FitImageLoder(Context context, String Url, ImageView imageView) {
        if (!TextUtils.isEmpty(Url)&&isContextExisted(context)) {
            GlideApp.with(context)
                    .load(Url)
                    .fitCenter()
                    .placeholder(R.drawable.default_bg_320_320)
                    .into(imageView);

        }
    }
    /**
     * Shrinks larger images to fit but never enlarges smaller ones. No placeholder is set.
     */
    public static void ImageLoderFitCenter(Context context, String Url, ImageView imageView) {
        if (!TextUtils.isEmpty(Url)&&isContextExisted(context)) {
            GlideApp.with(context)
                    .load(Url)
                    .centerInside()
                    .into(imageView);

        }
    }
    /**
     * The text of an int is never empty, so only the context check gates this load. The int is
     * loaded as a resource id.
     */
    public static void ImageLoder(Context context, int  Url, ImageView imageView) {
    if (!TextUtils.isEmpty(Url+"")&&isContextExisted(context)) {
        GlideApp.with(context)
                .load(Url)
                .into(imageView);

    }
}


    /**
     * url must not be null, because toString() is called before the empty check.
     */
    public static void ImageLoder(Context context, Uri url, ImageView imageView) {
    if (!TextUtils.isEmpty(url.toString())&&isContextExisted(context)) {
        GlideApp.with(context)
                .load(url)
                .centerCrop()

                .placeholder(R.drawable.default_bg_320_320)
                .into(imageView);

    }
}

    /**
     * override makes Glide decode at w by h pixels instead of the view's measured size.
     */
    public static void ImageLoder(Context context, String Url, ImageView imageView,int w, int h) {
        if (!TextUtils.isEmpty(Url)&&isContextExisted(context)) {
            GlideApp.with(context)
                    .load(Url)
                    .centerCrop()
                    .placeholder(R.drawable.default_bg_320_320)
                    .override(w, h)
                    .into(imageView);

        }
    }

    public static void fitImageLoder(Context context, String url, ImageView imageView,int w, int h){
        if (!TextUtils.isEmpty(url)&&isContextExisted(context)) {
            GlideApp.with(context)
                    .load(url)
                    .fitCenter()
                    .placeholder(R.drawable.default_bg_320_320)
                    .override(w, h)
                    .into(imageView);

        }
    }


/**
 * Circular crop of a resource id. As with the other int overload, only the context check can skip
 * it.
 */
public static void  TransformationImageLoder(Context context, int Url, ImageView imageView) {
    if (!TextUtils.isEmpty(Url+"")&&isContextExisted(context)) {
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        GlideApp.with(context)
                .load(Url)
                .centerCrop()
                .apply(requestOptions)
                .into(imageView);

    }
}


/**
 * Circular crop of a remote image, with no placeholder.
 */
public static void  HeadImageLoder(Context context, String Url, ImageView imageView) {
    if (!TextUtils.isEmpty(Url)&&isContextExisted(context)) {
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        GlideApp.with(context)
                .load(Url)
                .centerCrop()
                .apply(requestOptions)
                .into(imageView);

    }
}

    /**
     * Like HeadImageLoder, but decodes at with by height pixels.
     */
    public static void  HeadImageLoderReize(Context context, String Url, ImageView imageView,int with, int height) {
        if (!TextUtils.isEmpty(Url)&&isContextExisted(context)) {
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            GlideApp.with(context)
                    .load(Url)
                    .centerCrop()
                    .override(with, height)
                    .apply(requestOptions)
                    .into(imageView);

        }
    }


public static void AdvLoder(Context context, String url, ImageView imageView) {
    if (!TextUtils.isEmpty(url)&&isContextExisted(context)) {
        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .placeholder(R.drawable.default_bg_320_320)
                .into(imageView);

    }
}
    /**
     * with and height give only the aspect ratio here: the image is decoded at screen width and a
     * height scaled to match. For example, with 750 and height 300 on a screen 1080 px wide,
     * 300/750*1080 = 432, so the decode size is 1080 by 432.
     */
    public static void AdvLoderResize(Context context, String url, ImageView imageView,int with,int height) {
        if (!TextUtils.isEmpty(url)&&isContextExisted(context)) {
            GlideApp.with(context)
                    .load(url)
                    .centerCrop()
                    .override(getScreenWith(context),getScreenHight(context,with,height))
                    .into(imageView);

        }
    }

    /**
     * Width in pixels of the current display configuration, logged before it is returned.
     */
    public static int getScreenWith(Context c)
    {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        Log.e("gif---w",dm.widthPixels+"");
        return dm.widthPixels;


    }
    public static int getScreenHight(Context c,int with,int height)
    {

        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        // Float division keeps the fraction, and the cast truncates toward zero. A with of 0 does
        // not throw: a positive height gives infinity, which casts to Integer.MAX_VALUE, and 0/0
        // casts to 0.
        int h = (int)((float)height/with*w);
        Log.e("gif---h",h+"");
        return h;
    }

    /**
     * Accepts an Activity that is not finishing, or any Application. A null context or any other
     * Context type, such as a Service, returns false, so every load from it is skipped.
     */
    public static boolean isContextExisted(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                return !((Activity) context).isFinishing();
            } else if (context instanceof Application) {
                return true;
            }
        }
        return false;
    }

}
