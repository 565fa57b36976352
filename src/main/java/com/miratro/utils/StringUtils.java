/*
 * Rounds a double to two decimals, with halves rounded up.
 */
package com.miratro.utils;

import java.math.BigDecimal;

/**
 * 数字工具
 */
public class StringUtils {

	/**
	 * 四舍五入保留两位小数
	 */
	public static double get2Xiaoshu(double value) {
		// Going through String.valueOf keeps the printed digits, so 2.675 rounds to 2.68 instead
		// of following its binary value 2.67499….
		return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
