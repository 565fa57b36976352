/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into "null", so Log
 * never receives null.
 */
package com.miratro.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogX {
	private static final String TAG = "LogX";

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
