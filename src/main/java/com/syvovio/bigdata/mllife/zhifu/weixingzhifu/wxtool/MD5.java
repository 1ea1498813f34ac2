package com.syvovio.bigdata.mllife.zhifu.weixingzhifu.wxtool;

import java.security.MessageDigest;

/**
 * 微信支付工具: MD5 摘要
 */
public final class MD5 {

	private MD5() {
	}

	/**
	 * 返回 buffer 的 MD5 摘要, 32 位小写十六进制; MD5 不可用时返回 null
	 */
	public static String getMessageDigest(byte[] buffer) {
		char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			byte[] md = mdTemp.digest();
			char[] str = new char[md.length * 2];
			int k = 0;
			for (byte b : md) {
				str[k++] = hexDigits[b >>> 4 & 0xf];
				str[k++] = hexDigits[b & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
