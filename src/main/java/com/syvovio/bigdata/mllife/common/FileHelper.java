/*
 * Static file helpers: one writes a bitmap out as a JPEG, the other sums the size of a file or
 * directory tree in megabytes.
 */
package com.syvovio.bigdata.mllife.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {

	/**
	 * 将图片以JPEG格式保存到文件
	 * 
	 * @throws IOException
	 */
	public static void saveFile(Bitmap bm, String fileName) throws IOException {

		FileOutputStream fs = null;
		try {
			fs = new FileOutputStream(new File(fileName));
			// Quality 100 is the highest JPEG setting. The file is created or overwritten, and the
			// stream is closed in finally even when writing fails.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fs);
		} catch (IOException e) {
			throw e;
		} finally {
			try {
				if (fs != null) {
					fs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	//获取目录大小
	public static double getDirSize(File file) {
        //判断文件是否存在
        if (file.exists()) {
            //如果是目录则递归计算其内容的总大小
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                double size = 0;
                if (children == null)
                    return size;
                for (File f : children)
                    size += getDirSize(f);
                return size;
            } else {//如果是文件则直接返回其大小,以“兆”为单位
                // Sizes are in megabytes, so 3145728 bytes give 3.0. A directory is the recursive
                // sum of its entries, and a listing that returns null counts as 0.
                double size = (double) file.length() / 1024 / 1024;
                return size;
            }
        } else {
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
            return 0.0;
        }
    }
}
