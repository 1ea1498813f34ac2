package com.syvovio.topmobi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 页面使用的键值存储(SharedPreferences, name 为文件名)
 */
public class AccountUtils {

	private static SharedPreferences sp(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static boolean isContains(Context context, String name, String key) {
		return sp(context, name).contains(key);
	}

	/** 没有时返回 "" */
	public static String getShareItem(Context context, String name, String key) {
		return sp(context, name).getString(key, "");
	}

	/** 保存后返回保存的值 */
	public static String putShareItem(Context context, String name, String key, String value) {
		sp(context, name).edit().putString(key, value).commit();
		return value;
	}

	public static boolean removeSharedValue(Context context, String name, String key) {
		return sp(context, name).edit().remove(key).commit();
	}

	public static boolean clearAllSharedCache(Context context, String name) {
		return sp(context, name).edit().clear().commit();
	}
}
