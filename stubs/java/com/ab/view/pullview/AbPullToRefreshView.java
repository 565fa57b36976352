/*
 * Stand-in for the AndBase library (com.ab), written from the app's callers.
 * Only the members the app uses. A vertical container for a list (given in the layout) with a
 * refresh header above it and a "load more" footer below it.
 *
 * A refresh starts by dragging down while the list is at its top, or by headerRefreshing();
 * a load starts by dragging up while the list is at its end, by tapping the footer, or by
 * footerLoading(). Each calls its listener when enabled and none of its kind is running;
 * onHeaderRefreshFinish() / onFooterLoadFinish() end them.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private TextView headerView;
	private AbListViewFooter footerView;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterLoadListener footerLoadListener;
	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = true;
	private boolean refreshing;
	private boolean loading;

	private int touchSlop;
	private int pullDistance;
	private float downY;
	/** 1 dragging down to refresh, -1 dragging up to load, 0 none. */
	private int dragMode;

	public AbPullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(pad, pad, pad, pad);
		headerView.setText("正在刷新...");
		headerView.setVisibility(View.GONE);
		super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		footerView = new AbListViewFooter(context);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				footerLoading();
			}
		});
		super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Content views go between the header and the footer; one that fills the height shares it with them. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child == headerView || child == footerView || footerView == null) {
			super.addView(child, index, params);
			return;
		}
		if (params instanceof LinearLayout.LayoutParams && params.height == LayoutParams.MATCH_PARENT) {
			params.height = 0;
			((LinearLayout.LayoutParams) params).weight = 1;
		}
		int footerIndex = indexOfChild(footerView);
		super.addView(child, index < 0 || index > footerIndex ? footerIndex : Math.max(index, 1), params);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.headerRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		this.footerLoadListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		this.loadMoreEnable = enable;
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public boolean isPullRefreshEnable() {
		return pullRefreshEnable;
	}

	public boolean isLoadMoreEnable() {
		return loadMoreEnable;
	}

	/** Starts a refresh: calls the header listener when pull refresh is enabled and no refresh runs. */
	public void headerRefreshing() {
		if (!pullRefreshEnable || refreshing || headerRefreshListener == null) {
			return;
		}
		refreshing = true;
		headerView.setVisibility(View.VISIBLE);
		headerRefreshListener.onHeaderRefresh(this);
	}

	/** Starts a load: calls the footer listener when load more is enabled and no load runs. */
	public void footerLoading() {
		if (!loadMoreEnable || loading || footerLoadListener == null) {
			return;
		}
		loading = true;
		footerView.setState(AbListViewFooter.STATE_LOADING);
		footerLoadListener.onFooterLoad(this);
	}

	public void onHeaderRefreshFinish() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
	}

	public void onFooterLoadFinish() {
		loading = false;
		footerView.setState(AbListViewFooter.STATE_READY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				dragMode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				View content = getContentView();
				if (dy > touchSlop && pullRefreshEnable && (content == null || !content.canScrollVertically(-1))) {
					dragMode = 1;
					return true;
				}
				if (dy < -touchSlop && loadMoreEnable && (content == null || !content.canScrollVertically(1))) {
					dragMode = -1;
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				return true;
			case MotionEvent.ACTION_UP:
				float dy = ev.getY() - downY;
				if (dragMode == 1 && dy > pullDistance) {
					headerRefreshing();
				} else if (dragMode == -1 && -dy > pullDistance) {
					footerLoading();
				}
				dragMode = 0;
				return true;
			case MotionEvent.ACTION_CANCEL:
				dragMode = 0;
				return true;
			default:
				return dragMode != 0;
		}
	}

	/** The first child that is not the header or the footer. */
	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headerView && child != footerView) {
				return child;
			}
		}
		return null;
	}
}
