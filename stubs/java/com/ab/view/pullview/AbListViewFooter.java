/*
 * Stand-in for the AndBase library (com.ab), written from the app's callers.
 * Only the members the app uses. The "load more" footer of a list: a progress spinner and a
 * text that follow setState(STATE_READY / STATE_LOADING / STATE_NO).
 */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewFooter extends LinearLayout {
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;
	public static final int STATE_NO = 3;

	private ProgressBar progressBar;
	private TextView textView;
	private int state = STATE_READY;

	public AbListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public AbListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textView = new TextView(context);
		textView.setPadding(pad, 0, 0, 0);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setState(STATE_READY);
	}

	/** 1 ready ("加载更多"), 2 loading ("正在加载..."), 3 no more ("没有更多了"). */
	public void setState(int state) {
		this.state = state;
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (state == STATE_LOADING) {
			textView.setText("正在加载...");
		} else if (state == STATE_NO) {
			textView.setText("没有更多了");
		} else {
			textView.setText("加载更多");
		}
	}

	public int getState() {
		return state;
	}

	public TextView getFooterView() {
		return textView;
	}
}
