/*
 * Null-tolerant wrappers over the org.json getters. They return defaults instead of throwing when
 * the object, array or key is missing.
 */
package com.synovik.yqby.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 取值工具：对象为 null 或键不存在时不抛异常，返回 null / 0 / false / 空数组
 */
public class JSONUtil {

	/**
	 * 数字等非字符串值返回其文本，如 errCode 0 得到 "0"；JSON null 返回 null
	 */
	public static String getString(JSONObject json, String key) {
		// isNull is true both for a missing key and for an explicit JSON null, so both return null
		// rather than the text "null".
		if (json == null || json.isNull(key)) {
			return null;
		}
		return String.valueOf(json.opt(key));
	}

	public static int getInt(JSONObject json, String key) {
		// A missing or non-numeric value gives 0.
		return getInt(json, key, 0);
	}

	public static int getInt(JSONObject json, String key, int defaultValue) {
		if (json == null) {
			return defaultValue;
		}
		// optInt also converts numeric text, so "12" gives 12; anything else gives defaultValue.
		return json.optInt(key, defaultValue);
	}

	public static long getLong(JSONObject json, String key) {
		if (json == null) {
			return 0;
		}
		// Missing or non-numeric values give 0.
		return json.optLong(key);
	}

	/**
	 * 布尔值或文本 "true"/"false"
	 */
	public static boolean getBoolean(JSONObject json, String key) {
		if (json == null) {
			return false;
		}
		return json.optBoolean(key);
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		if (json == null) {
			return null;
		}
		return json.optJSONObject(key);
	}

	public static JSONObject getJSONObject(JSONArray array, int index) {
		if (array == null) {
			return null;
		}
		return array.optJSONObject(index);
	}

	/**
	 * 没有该数组时返回空数组，调用处可以直接遍历
	 */
	public static JSONArray getJSONArray(JSONObject json, String key) {
		JSONArray array = json == null ? null : json.optJSONArray(key);
		// A missing array gives a new empty JSONArray that is not attached to json.
		return array == null ? new JSONArray() : array;
	}
}
