/*
 * Stand-in for the AndBase library (com.ab), written from the app's callers.
 * Only the members the app uses. Values kept in the app's SharedPreferences file.
 */
package com.ab.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AbSharedUtil {
	private static final String SHARED_PATH = "ab_share";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
	}

	/** Stores the value; null removes the key. */
	public static void putString(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	/** The stored value, or null when absent. */
	public static String getString(Context context, String key) {
		return getPrefs(context).getString(key, null);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPrefs(context).getBoolean(key, defValue);
	}
}
