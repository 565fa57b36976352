/*
 * Static input checks and display formatting for strings; every method accepts null without
 * throwing.
 */
package com.miratro.utils;

import java.math.BigDecimal;

/**
 * 字符串校验与格式化
 */
public class StringCommonUtils {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 用户名为11位手机号
	 */
	public static boolean checkUsername(String username) {
		// matches needs the whole string to fit, so a leading space or a twelfth digit fails.
		return username != null && username.matches("1\\d{10}");
	}

	/**
	 * 密码为6到16位字母或数字
	 */
	public static boolean checkPsd(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,16}");
	}

	/**
	 * 去掉金额末尾多余的0，如 "400.00" 显示为 "400"
	 */
	public static String getNewPrice(String price) {
		if (isNullOrEmpty(price)) {
			return "0";
		}
		try {
			// toPlainString keeps exponent notation out: "100.00" strips to 1E+2, yet it prints as
			// "100".
			return new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			// Non-numeric text comes back unchanged, e.g. "free" stays "free".
			return price;
		}
	}

	/**
	 * 折扣为 "0"、"10" 或空时不显示
	 */
	public static boolean isNeedShowDiscount(String discount) {
		if (isNullOrEmpty(discount)) {
			return false;
		}
		try {
			double d = Double.parseDouble(discount);
			// Both bounds are exclusive: "9.5" is shown, while "10", "12" and "0" are hidden.
			return d > 0 && d < 10;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
