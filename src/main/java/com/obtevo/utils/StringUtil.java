package com.obtevo.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	/** null 或长度为 0 时为空(String、Editable 等都可以传入) */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/** 当前时间(毫秒), 用于日志 */
	public static long getCurrentMil() {
		return System.currentTimeMillis();
	}
}
