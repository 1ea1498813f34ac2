package com.syvovio.bigdata.mllife.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json 与对象互转（Gson）
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * 按类解析；结果类型由接收的变量决定（调用处的 Class 可能是原始类型）
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Class<?> clazz) {
		return (T) gson.fromJson(json, clazz);
	}

	/**
	 * 按 Type 解析，如 new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()
	 */
	public static <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
