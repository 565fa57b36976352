/*
 * Every scroll goes through its own listener, which first forwards to the caller's listener and
 * then recomputes the pinned copy. It finds the last section row at or above the first visible
 * row, and when the section changes it builds and lays out a copy of that row with the adapter. It
 * also works out how far the following section row pushes the copy. dispatchDraw paints the copy
 * after the rows, so it lies on top.
 */
package com.dorderix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the row of the current section pinned at its top. A row is a section row
 * when its adapter says so through PinnedSectionListAdapter.isItemViewTypePinned(viewType). Once
 * that row scrolls out at the top, a copy of it is drawn over the top of the list until the next
 * section row pushes it away. Header views added with addHeaderView are never pinned.
 */
public class PinnedSectionListView extends ListView {

    /** Adapter of a PinnedSectionListView: which view types are section rows. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * The caller's listener; the list's own listener stays installed and forwards to it.
     */
    private OnScrollListener delegateOnScrollListener;
    /** The copy of the pinned row, or null when none is shown. */
    private View pinnedView;
    private int pinnedPosition = -1;
    /** How far the next section row pushes the copy up (zero or negative). */
    private int pinnedOffset;

    private final OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateOnScrollListener != null) {
                delegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (delegateOnScrollListener != null) {
                delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        // Calls super directly so the internal listener is installed, instead of being stored as
        // the delegate by the override below.
        super.setOnScrollListener(onScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(onScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(onScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Callers only replace the delegate, so pinning keeps working whatever listener they set.
        delegateOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A copy from the old adapter must not stay on screen with new data.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    /** The list position whose copy is pinned at the top, or -1. */
    public int getPinnedPosition() {
        return pinnedView == null ? -1 : pinnedPosition;
    }

    private PinnedSectionListAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // With header views the list wraps the adapter, so the wrapped one is asked about section
        // rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    /** Whether the list position (headers counted) is a section row. */
    private boolean isPinned(int position) {
        PinnedSectionListAdapter pinned = pinnedAdapter();
        ListAdapter adapter = getAdapter();
        if (pinned == null || adapter == null || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        int headers = getHeaderViewsCount();
        // Adapter positions exclude headers: with 2 headers, list position 5 is adapter item 3.
        int inner = position - headers;
        if (inner < 0 || inner >= pinned.getCount()) {
            return false;
        }
        int viewType = pinned.getItemViewType(inner);
        // Negative view types, such as the ignored type, are never pinned.
        return viewType >= 0 && pinned.isItemViewTypePinned(viewType);
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || visibleItemCount == 0 || pinnedAdapter() == null) {
            clearPinned();
            return;
        }
        int section = -1;
        // Walks back from the first visible row to the nearest section row at or above it; section
        // stays -1 if there is none.
        for (int p = firstVisibleItem; p >= 0; p--) {
            if (isPinned(p)) {
                section = p;
                break;
            }
        }
        View first = getChildAt(0);
        // A section row that is itself first and not yet scrolled under the top needs no copy.
        boolean sectionRowShown = section == firstVisibleItem && first != null && first.getTop() >= 0;
        if (section < 0 || sectionRowShown) {
            clearPinned();
            return;
        }
        // The copy is rebuilt only when the section changes, not on every scroll step.
        if (pinnedView == null || pinnedPosition != section) {
            int headers = getHeaderViewsCount();
            PinnedSectionListAdapter pinned = pinnedAdapter();
            View view = pinned.getView(section - headers, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // The width matches the list less its padding; the height is whatever the row needs.
            int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = section;
        }
        // The next section row, when it reaches the copy, pushes it up.
        pinnedOffset = 0;
        int pinnedHeight = pinnedView.getHeight();
        for (int i = 0; i < getChildCount(); i++) {
            int position = firstVisibleItem + i;
            // Only the first section row below the pinned one can push it, so the loop stops
            // there.
            if (position > section && isPinned(position)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < pinnedHeight) {
                    // With a copy 60 high and the next row 40 from the top, the offset is -20, so
                    // the copy is drawn 20 pixels higher.
                    pinnedOffset = top - pinnedHeight;
                }
                break;
            }
        }
        invalidate();
    }

    private void clearPinned() {
        if (pinnedView != null) {
            pinnedView = null;
            pinnedPosition = -1;
            // Redraws only when a copy was on screen.
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows are drawn first so the copy covers them.
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            // Clipped to the copy's own size, so nothing it draws spills past its bounds.
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            pinnedView.draw(canvas);
            // Restores the canvas so later drawing is not shifted.
            canvas.restoreToCount(save);
        }
    }
}
