/*
 * Callbacks from MyScrollView: each offset change, and arrival at the bottom.
 */
package com.dorderix.logic.interfaces;

import com.dorderix.view.MyScrollView;

/**
 * 滚动监听
 */
public interface ScrollViewListener {
	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);

	/** 滚动到底部 */
	void onScrollToBottom();
}
