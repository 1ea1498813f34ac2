package com.syvovio.bigdata.mllife.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 本地文件路径
 */
public class PathUtil {

	/**
	 * 上传图片的保存目录（以 / 结尾，可直接拼接文件名），目录不存在时创建
	 */
	public static String getImgPath() {
		File dir = new File(Constants.CACHE_DIR_UPLOADING_IMG);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return Constants.CACHE_DIR_UPLOADING_IMG + "/";
	}

	/**
	 * 把 file 交给相机、剪切等别的应用时的地址：Android 7 起 file:// 会抛 FileUriExposedException，
	 * 改用 FileProvider 的 content://（目录见 res/xml/update_paths.xml）
	 */
	public static Uri getShareUri(Context context, File file) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
				: Uri.fromFile(file);
	}
}
