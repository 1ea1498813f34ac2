package com.syvovio.bigdata.mllife.common;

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
}
