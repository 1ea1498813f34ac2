package com.syvovio.bigdata.mllife.ui.mystore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtevo.homeui.utils.PicassoLoader;
import com.syvovio.bigdata.mllife.common.BaseActivity;
import com.syvovio.bigdata.mllife.common.PathUtil;

import java.io.File;

/**
 * 查看单张图片(全屏)，点击关闭
 * type "1": 本地图片，取 bitmap 或 PathUtil.getImgPath()+fileName；其他: 网络图片 url
 */
public class ShowImg extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(imageView);

		String type = getIntent().getStringExtra("type");
		if ("1".equals(type)) {
			Bitmap bitmap = getIntent().getParcelableExtra("bitmap");
			if (bitmap == null) {
				String fileName = getIntent().getStringExtra("fileName");
				if (fileName != null && new File(PathUtil.getImgPath() + fileName).exists()) {
					bitmap = BitmapFactory.decodeFile(PathUtil.getImgPath() + fileName);
				}
			}
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			String url = getIntent().getStringExtra("url");
			if (url != null && !"".equals(url)) {
				PicassoLoader.FitImageLoder(this, url, imageView);
			}
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
