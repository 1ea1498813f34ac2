/*
 * Wraps one private SharedPreferences file named by the caller. It uses a single Editor, created
 * once in the constructor and reused by every write. Each write is committed straight away, and
 * reads go directly to the SharedPreferences.
 */
package com.syvovio.bigdata.mllife.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

@SuppressWarnings({ "unused", "unchecked" })
public class SharedPrefUtils2 {

	private SharedPreferences mSharedPreferences = null;
	// Shared by all write methods, so each commit also writes any change left pending on this
	// editor.
	private android.content.SharedPreferences.Editor mSharedEditor = null;

	/**
	 * 初始化SharedPreferences类
	 * @param context 上下文
     * @param prefName    文件名称
     */
	public SharedPrefUtils2 (Context context, String prefName) {
		mSharedPreferences = context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
		mSharedEditor = mSharedPreferences.edit();
	}


	/**
	 * 删除所有数据
	 */
	public boolean delEditShare() {
		// Returns false only when clear or commit throws; the boolean that commit returns is
		// ignored, so true does not confirm the data was written.
		boolean result = false;
		try {
			mSharedEditor.clear().commit();
			result = true;
		} catch (Exception e) {}
		return result;
	}


	public boolean removeItem(String key) {
		// Follows the same rule as delEditShare: the result reflects only whether an exception was
		// thrown.
		boolean result = false;
		try {
			mSharedEditor.remove(key).commit();
			result = true;
		} catch (Exception e) {}
		return result;
	}

	/**
	 * 存入字符串
	 * @param strKey
	 * @param strValue
     */
	public void putString(String strKey, String strValue){
		mSharedEditor.putString(strKey, strValue);
		// Commits synchronously on the calling thread.
		mSharedEditor.commit();
	}

	/**
	 * 获取字符串
	 * @param strKey
	 * @param defaultValue 默认值
     */
	public String getString(String strKey, String defaultValue){
		return mSharedPreferences.getString(strKey, defaultValue);
	}


	public HashMap<String, String> getAll(){
		// The cast is unchecked, so a non-string value stored in the same file surfaces as a
		// ClassCastException only where a caller reads it as a String.
		return (HashMap<String, String>) mSharedPreferences.getAll();
	}

}
