/*
 * Passes each scroll change on to the listener. It then compares the new and old offsets with the
 * largest offset the content allows, and reports the bottom only when a move crosses that limit
 * from above.
 */
package com.dorderix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.dorderix.logic.interfaces.ScrollViewListener;

/**
 * ScrollView that reports every scroll change to a ScrollViewListener and tells it when the
 * content has been scrolled to its bottom (once per arrival: moving back up and down to the
 * bottom again, or down to a new bottom after the content grew, reports again).
 */
public class MyScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener, nothing is computed beyond the normal scroll.
        if (scrollViewListener == null) {
            return;
        }
        scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        int maxScrollY = getMaxScrollY();
        // With a child 2000 high and 800 visible, the limit is 1200. A move from 1150 to 1200
        // reports, but a later move from 1200 to 1200 does not. Content no taller than the view
        // never reports.
        if (maxScrollY > 0 && y >= maxScrollY && oldy < maxScrollY) {
            scrollViewListener.onScrollToBottom();
        }
    }

    /** The largest scroll offset: content height less the visible height. */
    private int getMaxScrollY() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        // Padding is removed because the child scrolls only within the padded area.
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, child.getHeight() - visible);
    }
}
