/*
 * Static Gson helpers that turn JSON text into one object or a list, returning null instead of
 * throwing when parsing fails.
 */
package com.tellelix.newsapp.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class ParseJsonByGson {

	/**
	 * 单个解析
	 * 
	 * @param json
	 * @param classOfT
	 */
	public static <T> T getSingleOfClass(String json, Class<T> classOfT) {
		// null also comes back for null or empty input, which Gson maps to null.
		T t = null;
		try {
			t = new Gson().fromJson(json, classOfT);
		} catch (Exception e) {

		}
		return t;
	}

	/**
	 * 解析列表
	 * 
	 * @param json
	 * @param typeOfT
	 */
	public static <T> List<T> getListOfClass(String json, Type typeOfT) {
		List<T> list = null;
		try {
			list = new Gson().fromJson(json, typeOfT);
		} catch (Exception e) {

		}
		return list;
	}

}
