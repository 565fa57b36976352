/*
 * Widens ListView's vertical overscroll: the constructors convert the 100dp limit to pixels once,
 * and every overscroll pass substitutes that limit for the vertical bound the list would otherwise
 * pass.
 */
package com.miratro.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that may be pulled past its top and bottom by up to 100dp and springs back when let
 * go.
 */
public class BounceListView extends ListView {

    private static final int MAX_OVERSCROLL_DP = 100;

    private int mMaxOverscrollY;

    public BounceListView(Context context) {
        super(context);
        init(context);
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates: at density 2.625 the limit is 262 pixels, and at 3.0 it is 300.
        mMaxOverscrollY = (int) (MAX_OVERSCROLL_DP * density);
        // Without OVER_SCROLL_ALWAYS, overscroll could be refused when the content fits on screen.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        // Only the vertical bound is replaced; maxOverScrollX passes through, so horizontal
        // behaviour stays as the framework decides.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, mMaxOverscrollY, isTouchEvent);
    }
}
