/*
 * Computes an MD5 digest of a string or byte array as 32 lowercase hex characters; both methods
 * return an empty string if MD5 is unavailable.
 */
package com.obtevo.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 将给定字串转md5
	 * 
	 * @param url
	 * @return
	 */
	public static String md5(String url) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII text can hash differently
			// on another charset.
			md.update(url.getBytes());
			byte[] digest = md.digest();
			return toHex(digest);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String md5(byte[] data) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data);

			byte[] digest = md.digest();
			return toHex(digest);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 将字节数组转化为小写十六进制字符串
	 * 
	 * @param bytes
	 * @return
	 */
	private static String toHex(byte[] bytes) {
		final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
		StringBuffer ret = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Masking before shifting keeps negative bytes in range: 0xAB gives high nibble 10
			// ('a') and low nibble 11 ('b').
			ret.append(HEX_DIGITS[(bytes[i] & 0xF0) >> 4]);
			ret.append(HEX_DIGITS[bytes[i] & 0x0F]);
		}
		return ret.toString();
	}

}
