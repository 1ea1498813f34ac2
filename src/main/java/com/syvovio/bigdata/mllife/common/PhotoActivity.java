package com.syvovio.bigdata.mllife.common;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选择图片的界面基类(OrderEvaluateActivity3、IMSendMsgActivity)：拍照(请求码2) 或 从相册选择(请求码1)，
 * sysCrop 时再调用系统剪切(请求码3，squareCrop 为正方形)，图片保存到 imgPath，交给子类的 uploadImg 上传。
 */
public abstract class PhotoActivity extends BaseActivity {

	/** 从相册选择 */
	public static final int REQUEST_ALBUM = 1;
	/** 拍照 */
	public static final int REQUEST_CAMERA = 2;
	/** 系统剪切 */
	public static final int REQUEST_CROP = 3;

	/** 保存图片时的最大边长 */
	private static final int MAX_SIDE = 1280;

	/** 是否调用系统剪切 */
	protected boolean sysCrop = true;
	/** 剪切时是否为正方形 */
	protected boolean squareCrop = true;
	/** 图片保存路径 */
	protected String imgPath;

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgPath() {
		return imgPath;
	}

	/**
	 * 弹出“拍照 / 从相册选择”对话框，图片保存到 path
	 */
	public void showSelectPhotoDialog(String path) {
		setImgPath(path);
		new AlertDialog.Builder(this)
				.setTitle("选择图片")
				.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						File file = new File(imgPath);
						File dir = file.getParentFile();
						if (dir != null && !dir.exists()) {
							dir.mkdirs();
						}
						if (which == 0) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, PathUtil.getShareUri(PhotoActivity.this, file));
							startActivityForResult(intent, REQUEST_CAMERA);
						} else {
							Intent intent = new Intent();
							intent.setType("image/*");
							intent.setAction(Build.VERSION.SDK_INT >= 19 ? Intent.ACTION_PICK : Intent.ACTION_GET_CONTENT);
							startActivityForResult(intent, REQUEST_ALBUM);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || imgPath == null) {
			return;
		}
		switch (requestCode) {
			case REQUEST_ALBUM:
				if (data == null || data.getData() == null) {
					showToast("请选择图片或拍照");
					return;
				}
				if (sysCrop) {
					startCrop(data.getData());
				} else {
					uploadImg(data.getData(), imgPath);
				}
				break;
			case REQUEST_CAMERA:
				File file = new File(imgPath);
				if (!file.exists()) {
					showToast("请选择图片或拍照");
					return;
				}
				if (sysCrop) {
					startCrop(PathUtil.getShareUri(this, file));
				} else {
					uploadImg(Uri.fromFile(file), imgPath);
				}
				break;
			case REQUEST_CROP:
				uploadImg(imgPath);
				break;
			default:
				break;
		}
	}

	/**
	 * 调用系统剪切，结果写入 imgPath；没有剪切程序时直接使用原图
	 */
	protected void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		if (squareCrop) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		Uri output = PathUtil.getShareUri(this, new File(imgPath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// 剪切程序读 uri、写 output 的权限 (content:// 不另给权限就打不开)
		intent.setClipData(ClipData.newRawUri(null, output));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, REQUEST_CROP);
		} else {
			uploadImg(uri, imgPath);
		}
	}

	/**
	 * 读取 uri 指向的图片，按最大边长缩小后以 JPEG 保存到 imgPath（在后台线程调用）
	 */
	public File getImgFileFormUri(Context context, Uri uri) throws IOException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("cannot open " + uri);
		}
		try {
			BitmapFactory.decodeStream(in, null, bounds);
		} finally {
			in.close();
		}
		int sample = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		in = context.getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("cannot open " + uri);
		}
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
		if (bitmap == null) {
			throw new IOException("not an image: " + uri);
		}
		File file = new File(imgPath);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.flush();
		} finally {
			out.close();
			bitmap.recycle();
		}
		return file;
	}

	/**
	 * 上传已保存在 imagePath 的图片
	 */
	public abstract void uploadImg(String imagePath);

	/**
	 * 图片来自 uri(未剪切)：子类先保存到 imagePath (getImgFileFormUri) 再上传
	 */
	public abstract void uploadImg(Uri uri, String imagePath);
}
