package com.syvovio.bigdata.mllife.common;

import java.util.regex.Pattern;

/**
 * 输入格式检查
 */
public class DataFormatCheck {

	/** 手机号：1 开头的 11 位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** ERP 系统不接受的特殊字符 */
	private static final String SPECIAL_CHARS = "`~!@#$%^&*|\\<>'\";{}[]";

	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * 不含特殊字符和表情时返回 true
	 */
	public static boolean isErpSpecialWords(String str) {
		if (str == null) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (SPECIAL_CHARS.indexOf(c) >= 0 || Character.isSurrogate(c)) {
				return false;
			}
		}
		return true;
	}
}
