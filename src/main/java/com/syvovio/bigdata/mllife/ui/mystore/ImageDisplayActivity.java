package com.syvovio.bigdata.mllife.ui.mystore;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevo.homeui.utils.PicassoLoader;
import com.syvovio.bigdata.mllife.common.BaseActivity;

/**
 * 大图浏览：左右滑动查看 imgUrls，从 imgIndex 开始，show_index 为 false 时不显示页码，点击图片关闭
 */
public class ImageDisplayActivity extends BaseActivity {

	private String[] imgUrls;
	private TextView indexText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imgUrls = getIntent().getStringArrayExtra("imgUrls");
		if (imgUrls == null) {
			imgUrls = new String[0];
		}
		int imgIndex = getIntent().getIntExtra("imgIndex", 0);
		boolean showIndex = getIntent().getBooleanExtra("show_index", true);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager viewPager = new ViewPager(this);
		root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		indexText = new TextView(this);
		indexText.setTextColor(Color.WHITE);
		indexText.setTextSize(16);
		FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		indexParams.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
		root.addView(indexText, indexParams);
		indexText.setVisibility(showIndex ? View.VISIBLE : View.GONE);
		setContentView(root);

		viewPager.setAdapter(new ImgPagerAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		if (imgIndex >= 0 && imgIndex < imgUrls.length) {
			viewPager.setCurrentItem(imgIndex);
		}
		showIndex(viewPager.getCurrentItem());
	}

	private void showIndex(int position) {
		indexText.setText((position + 1) + "/" + imgUrls.length);
	}

	class ImgPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImageDisplayActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			PicassoLoader.ImageLoderFitCenter(ImageDisplayActivity.this, imgUrls[position], imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
