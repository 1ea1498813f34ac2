/*
 * Static helpers for cache files: naming smiley images, copying a file, totalling a directory in
 * bytes and clearing a cache tree while keeping smiley folders.
 */
package com.syvovio.bigdata.mllife.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IOHelper {

	/** 表情换成本地文件名 */
	public static String getName(String smileyUrl) {
		String name = null;
		if (smileyUrl != null) {
			// Keeps the part after the last smiley/ and turns slashes into hyphens, so a path
			// ending in smiley/qq/1.gif gives qq-1.gif. If the marker is absent, lastIndexOf gives
			// -1 and the cut starts at index 6.
			name = smileyUrl.substring(smileyUrl.lastIndexOf("smiley/") + 7).replace("/", "-");
		}
		return name;
	}
	public static String getExtension(String name) {
		// Returns the text after the last dot, so a.tar.gz gives gz; with no dot the index is -1
		// and the whole name comes back.
		return name.substring(name.lastIndexOf(".") + 1);
	}
	public static void copy(File src, File dst) {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		// Copies in 1 KB chunks and overwrites dst. Errors are printed rather than thrown, so the
		// caller cannot tell a failed copy apart, and the two streams are closed separately.
		byte[] buf = new byte[1024];
		int len;
		try {
			in = new BufferedInputStream(new FileInputStream(src));
			out = new BufferedOutputStream(new FileOutputStream(dst));
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 计算目录大小
	 */
	public static long totalFileSize(File baseDir) {
		long total = 0;
		// Counts the bytes of regular files at any depth; a null or non-directory argument gives
		// 0.
		if (baseDir != null && baseDir.isDirectory()) {
			File[] files = baseDir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isFile()) {
						total += file.length();
					} else {
						total += totalFileSize(file);
					}
				}
			}
		}
		return total;
	}
	/**
	 * 清理文件夹，返回的是删除的文件数目，主要用于清理图片等缓存
	 */
	public static int clearCacheFolder(File baseDir) {
		File[] files = null;
		int files2 = 0;
		int files3 = 0;
		if (baseDir != null && baseDir.isDirectory()) {
			files = baseDir.listFiles();
		}
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					if (file.delete()) { //删除成功则计数
						files2++;
					}
				} else {

					// A subfolder named smiley is skipped at any depth, and folders themselves are
					// never deleted. Only files that were deleted successfully count toward the
					// returned total.
					if (!"smiley".equals(file.getName())) {//  表情目录保留
						files3 += clearCacheFolder(file);
					}
				}
			}
		}
		return files2 + files3;
	}
}
