/*
 * After an image finishes loading, this listener sets the ImageView's height so that it keeps the
 * bitmap's aspect ratio at the view's current width. It waits for the next pre-draw pass to do
 * this, because by then the view's width is known. getInstance returns a listener only on platform
 * versions below KitKat and returns null on all newer ones.
 */
package com.syvovio.bigdata.mllife.utils;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 *  image 图片加载后指定宽高，图片未指定导致图片大小改变的情况
 */
public class AutoHeightImageLoadingListener extends SimpleImageLoadingListener {
    @Override
    public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
        // If loading gave no bitmap, the layout is left as it is.
        if (loadedImage != null) {
            // The listener should only be set once
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so it runs only once; otherwise every
                    // pre-draw would set the layout params again.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The cast assumes the loaded view is an ImageView; any other view type throws
                    // ClassCastException here.
                    ImageView imageView = (ImageView) view;
                    int vWidth = imageView.getWidth();
                    int dHeight = loadedImage.getHeight();
                    int dWidth = loadedImage.getWidth();
                    // Set the image height according to the requested width
                    float ratio = (float) dHeight * 1.0f / (float) dWidth;
                    // For example, a view 600 px wide with a 400×300 bitmap gives a ratio of 0.75
                    // and a height of 450.
                    int desiredHeight = (int) (vWidth * ratio);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = desiredHeight;
                    imageView.setLayoutParams(layoutParams);
                    // Returning true lets the current draw go ahead.
                    return true;
                }
            });
        }
    }
    /**
     * On KitKat and newer this returns null, so callers must cope with having no listener.
     */
    public static AutoHeightImageLoadingListener getInstance(){
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
            return new AutoHeightImageLoadingListener();
        else
            return null;
    }
}
