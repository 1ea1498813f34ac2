/*
 * A file-count-limited disk cache that names files with MD5 by default and normalizes lookup keys:
 * an http key containing "data" is cut to start at the first "data". Only get is overridden, so
 * lookups use the shortened key.
 */
package com.obtevo.utils;

import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;

public class FileDiscCache extends FileCountLimitedDiscCache {

	public FileDiscCache(File cacheDir, int maxFileCount) {
		this(cacheDir, new Md5FileNameGenerator(), maxFileCount);
	}

	/**
	 * @param maxFileCount
	 *            最大缓存数
	 */
	public FileDiscCache(File cacheDir, FileNameGenerator fileNameGenerator,
			int maxFileCount) {
		super(cacheDir, fileNameGenerator, maxFileCount);
	}
	@Override
	public File get(String key) {
		return super.get(keyConvert(key));
	}
	
	private String keyConvert(String key) {
		// E.g. "http…/img/data/a.png" becomes "data/a.png"; null or non-http keys pass unchanged.
		if (key != null && key.startsWith("http") && key.contains("data")) {
			return key.substring(key.indexOf("data"));
		} else {
			return key;
		}
	}
}
