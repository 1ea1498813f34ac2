/*
 * After an image loads into its ImageView, shrinks a companion tag view so it fits inside the
 * image's height. The check is deferred to the view's next pre-draw pass, and the listener
 * unregisters itself there, so it runs once per load.
 */
package com.obtevo.features.home;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class TemplateAImageLoadingListener extends SimpleImageLoadingListener {
	private ImageView tagatView;
	public TemplateAImageLoadingListener(ImageView view) {
		this.tagatView = view;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
		// A failed load, with a null bitmap, leaves the tag view as it is.
		if (loadedImage != null) {
			view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					view.getViewTreeObserver().removeOnPreDrawListener(this);
					ImageView imageView = (ImageView) view;
					ViewGroup.LayoutParams lp = imageView.getLayoutParams();
					// Only a visible tag taller than the image height minus 15 is resized. For
					// example, an image of height 100 and a tag of 90 gives 100 < 105, so the tag
					// becomes 85 by 85.
					if (tagatView.getVisibility() == View.VISIBLE && lp.height < tagatView.getHeight() + 15) {
						ViewGroup.LayoutParams tlp = tagatView.getLayoutParams();
						tlp.height=lp.height - 15;
						tlp.width=tlp.height;
						tagatView.setLayoutParams(tlp);
					}
					// Returning true lets the pending draw go ahead.
					return true;
				}
			});
		}
	}
}
