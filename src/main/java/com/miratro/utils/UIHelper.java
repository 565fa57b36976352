/*
 * Converts dp to pixels using the screen density and rounds to the nearest pixel, e.g. 3dp at
 * density 1.5 gives 4.5 + 0.5, truncated to 5.
 */
package com.miratro.utils;

import android.content.Context;

/**
 * 界面尺寸工具
 */
public class UIHelper {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
