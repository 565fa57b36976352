/*
 * Turns JSON into objects with one shared Gson; malformed JSON gives null, and so does null input.
 */
package com.dorderix.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 通用工具
 */
public class Utils {
	private static final Gson gson = new Gson();

	/**
	 * json 转为对象，格式不对时返回 null
	 */
	public static <T> T toObject(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
