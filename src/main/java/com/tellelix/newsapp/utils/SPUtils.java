/*
 * Thin wrappers around a preferences file supplied by the caller. Entries arrive as text with key
 * and value joined by a double ampersand; they are split, stored as strings and committed, one
 * edit per call.
 */
package com.tellelix.newsapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * SharedPreferences 读写，写入的每一项为 "KEY&&VALUE"
 */
public class SPUtils {

	public static SharedPreferences getInstance(Context context, String name, int mode) {
		return context.getSharedPreferences(name, mode);
	}

	private static void put(SharedPreferences.Editor editor, String entry) {
		int i = entry.indexOf("&&");
		// Splits at the first "&&", so the value may contain more of them; for example,
		// "city&&a&&b" stores key city with value a&&b. An entry with no separator, or with the
		// separator at index 0 (an empty key), is skipped without notice.
		if (i > 0) {
			editor.putString(entry.substring(0, i), entry.substring(i + 2));
		}
	}

	public static void setSharedPreferences(SharedPreferences sp, List<String> entries) {
		SharedPreferences.Editor editor = sp.edit();
		for (String entry : entries) {
			put(editor, entry);
		}
		// commit writes to disk on the calling thread before it returns, and every entry in the
		// list lands in the same single edit.
		editor.commit();
	}

	public static void setSharedPreferences(SharedPreferences sp, String entry) {
		SharedPreferences.Editor editor = sp.edit();
		put(editor, entry);
		editor.commit();
	}

	public static void removeSharedPreferences(SharedPreferences sp, List<String> keys) {
		SharedPreferences.Editor editor = sp.edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}

	public static String getSharedPreferences(SharedPreferences sp, String key, String defValue) {
		return sp.getString(key, defValue);
	}
}
