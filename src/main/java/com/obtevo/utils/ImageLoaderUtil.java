/*
 * Helpers around Universal Image Loader. Every overload funnels into the four-argument
 * displayImage, using shared options by default: a default_bg_320_320 placeholder for loading,
 * empty and failed images, no memory cache and disk cache on. The final method skips views whose
 * tag already equals the URI and posts the load to the view's queue.
 */
package com.obtevo.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syvovio.bigdata.mllife.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderUtil {

	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_bg_320_320)
			.showImageForEmptyUri(R.drawable.default_bg_320_320)
			.showImageOnFail(R.drawable.default_bg_320_320).cacheInMemory(false)
			.cacheOnDisc(true).build();

	/**
	 * Same as options, but draws bitmaps with corners rounded by 20.
	 */
	private static DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_bg_320_320)
			.showImageForEmptyUri(R.drawable.default_bg_320_320)
			.showImageOnFail(R.drawable.default_bg_320_320).cacheInMemory(false)
			.cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(20)).build();

	public static void displayImage(String uri, ImageView imageView) {
		displayImage(uri, imageView, options, null);
	}

	public static void displayImage(String uri, ImageView imageView, DisplayImageOptions opt) {
		displayImage(uri, imageView, opt, null);
	}

	public static void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
		displayImage(uri, imageView, options, listener);
	}

	/**
	 * 此方法支持自定义url图片显示
	 * @param uri
	 * @param imageView
	 * @param defaultImgId
	 * @param listener
	 */
	public static void displayImage(String uri, ImageView imageView, int defaultImgId, ImageLoadingListener listener) {
		// Builds new options on each call so the given drawable is used as every placeholder.
		DisplayImageOptions op = new DisplayImageOptions.Builder()
				.showStubImage(defaultImgId)
				.showImageForEmptyUri(defaultImgId)
				.showImageOnFail(defaultImgId)
				.cacheInMemory(false)
				.cacheOnDisc(true).build();
		displayImage(uri, imageView, op, listener);
	}

	public static void displayImage(String uri, final ImageView imageView, final DisplayImageOptions options,
			final ImageLoadingListener listener) {
		// A null URI always loads; a URI equal to the view's tag is skipped, avoiding a repeat
		// load.
		if(uri == null || !uri.equals(imageView.getTag())){
			imageView.post(new Runnable() {
				@Override
				public void run() {
					ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
					
				}
			});
			// The tag is set at once, before the posted load runs, so a repeat call in between is
			// skipped; options without disk cache never tag, so those views reload every time.
			if (uri != null && options.isCacheOnDisc()) {
				imageView.setTag(uri);
			}
		}
	}


	/**
	 * 加载商品图标（购物车，商品类）
	 * @param imgUrl
	 * @param iv
	 */
	public static void loadGoodsIcon(String imgUrl, ImageView iv) {
		// A null or empty URL hides the view instead of loading.
		if(!TextUtils.isEmpty(imgUrl)) {
			iv.setVisibility(View.VISIBLE);
			displayImage(imgUrl, iv);
		} else {
			iv.setVisibility(View.GONE);
		}
	}
}
