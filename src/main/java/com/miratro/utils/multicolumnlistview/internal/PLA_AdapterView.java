/*
 * A vertically scrolling ScrollView base that reads its items through whatever adapter a subclass
 * returns from getAdapter, and reports taps to one stored item click listener. Subclasses own the
 * adapter. getCount and getItemAtPosition read it through getAdapter on every call, so they follow
 * a setAdapter change at once.
 */
package com.miratro.utils.multicolumnlistview.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;
import android.widget.ScrollView;

/**
 * Base of the multi-column ("Pinterest-like") list: a vertically scrolling view whose items come
 * from an Adapter, with its own item click listener.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ScrollView {

    /** Called when an item of the list has been clicked. */
    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Only one listener is held: setting another replaces it, and setting null makes
     * performItemClick return false.
     */
    private OnItemClickListener mOnItemClickListener;

    public PLA_AdapterView(Context context) {
        super(context);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * Calls the item click listener, if any.
     *
     * @return true when a listener was called
     */
    public boolean performItemClick(View view, int position, long id) {
        // With no listener nothing happens, not even the click sound, and the false return tells
        // the caller the tap went unhandled.
        if (mOnItemClickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            mOnItemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return false;
    }

    /** The number of items in the adapter, 0 without one. */
    public int getCount() {
        T adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    public Object getItemAtPosition(int position) {
        T adapter = getAdapter();
        // A negative position gives null. A position at or past getCount goes to the adapter's
        // getItem unchecked, so what happens there is up to the adapter.
        return (adapter == null || position < 0) ? null : adapter.getItem(position);
    }
}
