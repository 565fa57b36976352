/*
 * Shows a short toast in the my_toast layout; nothing appears for a null context or empty text.
 */
package com.dorderix.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorderix.MyApplication;
import com.dorderix.R;

/**
 * 自定义样式的提示
 */
public class ToastX {

	public static void show(String text) {
		show(MyApplication.getContext(), text);
	}

	public static void show(Context context, String text) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
		((TextView) view.findViewById(R.id.toast_text)).setText(text);
		// The toast is bound to the application context, so it does not keep a reference to a
		// screen passed in.
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
