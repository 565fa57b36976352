/*
 * Stand-in for the AndBase library (com.ab), written from the app's callers.
 * Only the members the app uses. String helpers.
 */
package com.ab.util;

public class AbStrUtil {

	/** True for null or a string of only white space. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
