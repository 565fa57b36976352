/*
 * Builds every item view up front instead of recycling them: any data change, adapter swap or
 * change in column count clears the columns and asks the adapter for all views again, with no
 * convertView. mColumnsLayout is a horizontal row holding one vertical LinearLayout per column,
 * equal in width by weight. getItemView reverses the round-robin placement to find a position's
 * view. Clicks go through performItemClick with the adapter's item id, so the view holds one live
 * view per adapter item at all times.
 */
package com.miratro.utils.multicolumnlistview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.dorderix.R;
import com.miratro.utils.multicolumnlistview.internal.PLA_AdapterView;

/**
 * Waterfall list: lays its adapter's items in columns, item i in column i % columns, each column
 * as tall as its items, the whole scrolling vertically. Attributes (styleable
 * PinterestLikeAdapterView): plaColumnNumber (default 2), plaLandscapeColumnNumber (the column
 * count in landscape; default plaColumnNumber), plaColumnPaddingLeft / plaColumnPaddingRight
 * (space left of and right of each column). The items are rebuilt whenever the adapter reports a
 * change.
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {

    private static final int DEFAULT_COLUMN_NUMBER = 2;

    private int mColumnNumber = DEFAULT_COLUMN_NUMBER;
    /**
     * -1 means no landscape override, in which case getColumnNumber keeps mColumnNumber.
     */
    private int mLandscapeColumnNumber = -1;
    private int mColumnPaddingLeft = 0;
    private int mColumnPaddingRight = 0;

    /**
     * The one child added to this view; all columns live inside it, and its child count is the
     * column count in force.
     */
    private LinearLayout mColumnsLayout;
    private ListAdapter mAdapter;

    /**
     * Both callbacks rebuild everything, so invalidating an empty adapter leaves empty columns.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillColumns();
        }

        @Override
        public void onInvalidated() {
            fillColumns();
        }
    };

    public MultiColumnListView(Context context) {
        super(context);
        init(context, null);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Attributes are read before buildColumns, so the first set of columns already reflects
     * plaColumnNumber; with null attrs the field defaults stay.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinterestLikeAdapterView);
            mColumnNumber = a.getInteger(R.styleable.PinterestLikeAdapterView_plaColumnNumber,
                    DEFAULT_COLUMN_NUMBER);
            mLandscapeColumnNumber = a.getInteger(
                    R.styleable.PinterestLikeAdapterView_plaLandscapeColumnNumber, -1);
            mColumnPaddingLeft = a.getDimensionPixelSize(
                    R.styleable.PinterestLikeAdapterView_plaColumnPaddingLeft, 0);
            mColumnPaddingRight = a.getDimensionPixelSize(
                    R.styleable.PinterestLikeAdapterView_plaColumnPaddingRight, 0);
            a.recycle();
        }
        setFillViewport(true);
        mColumnsLayout = new LinearLayout(context);
        mColumnsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mColumnsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        buildColumns();
    }

    /** The number of columns for the current orientation, at least 1. */
    public int getColumnNumber() {
        int columns = mColumnNumber;
        // A landscape count of 0 or less is ignored: a landscape count of 3 gives 3 in landscape,
        // while -1 keeps the portrait count.
        if (mLandscapeColumnNumber > 0 && getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            columns = mLandscapeColumnNumber;
        }
        // The floor of 1 protects the modulo in fillColumns: a configured 0 still yields one
        // column, so i % columns never divides by zero.
        return Math.max(1, columns);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the old adapter from triggering rebuilds once it is replaced.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Rebuilds at once, so passing null clears the columns.
        fillColumns();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change in column count forces a rebuild; a rotation that keeps the same count
        // keeps the existing views.
        if (mColumnsLayout.getChildCount() != getColumnNumber()) {
            fillColumns();
        }
    }

    private void buildColumns() {
        // Removing the columns drops their item views too, which is why fillColumns always starts
        // here.
        mColumnsLayout.removeAllViews();
        int columns = getColumnNumber();
        for (int c = 0; c < columns; c++) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            // Padding sits inside each column, so the gap between neighbours is the right padding
            // plus the next left padding, e.g. 4px and 4px give 8px.
            column.setPadding(mColumnPaddingLeft, 0, mColumnPaddingRight, 0);
            // Zero width with weight 1 splits the row equally: three columns in a 900px-wide row
            // get 300px each, padding included.
            mColumnsLayout.addView(column, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void fillColumns() {
        buildColumns();
        if (mAdapter == null) {
            return;
        }
        // Read from the layout just built, so it equals getColumnNumber() and is at least 1.
        int columns = mColumnsLayout.getChildCount();
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Round-robin placement regardless of item heights: with 2 columns, positions 0, 2 and
            // 4 go to the first column and 1, 3 and 5 to the second.
            LinearLayout column = (LinearLayout) mColumnsLayout.getChildAt(i % columns);
            // convertView is always null, so the adapter creates a fresh view for every position
            // on every rebuild.
            View item = mAdapter.getView(i, null, column);
            // A null view is skipped without adding any placeholder.
            if (item == null) {
                continue;
            }
            // Captured per item so that each listener reports its own position.
            final int position = i;
            // Replaces any click listener the adapter set on the item's root view.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id comes from whichever adapter is current at the moment of the click.
                    performItemClick(v, position, mAdapter.getItemId(position));
                }
            });
            // Layout params the adapter already set are kept; otherwise the item fills the column
            // width and wraps its height.
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            column.addView(item, lp);
        }
    }

    /** The view of the item at this adapter position, or null. */
    public View getItemView(int position) {
        // Mirrors the placement in fillColumns: the column is position % columns and the row is
        // position / columns, e.g. position 5 with 2 columns is row 2 of the second column.
        int columns = mColumnsLayout.getChildCount();
        if (position < 0 || columns == 0) {
            return null;
        }
        ViewGroup column = (ViewGroup) mColumnsLayout.getChildAt(position % columns);
        int row = position / columns;
        // A position past the last item exceeds the column's child count and gives null.
        return row < column.getChildCount() ? column.getChildAt(row) : null;
    }
}
