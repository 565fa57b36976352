/*
 * Draws a ProgressBar with a centred white percentage label. The label is recomputed from progress
 * and max when the paint is set up and on every setProgress call; onDraw then measures the label
 * and draws it over the bar.
 */
package com.dorderix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal ProgressBar that writes its progress as a percentage ("35%") in its middle.
 */
public class TextProgressBar extends ProgressBar {

    private String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public TextProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint.setColor(Color.WHITE);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        updateText();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        updateText();
        invalidate();
    }

    private void updateText() {
        int max = getMax();
        // Whole percent, rounded down: progress 7 of 20 gives 7*100/20 = 35, shown as "35%". A max
        // of 0 shows "0%" rather than dividing by zero.
        int percent = max > 0 ? getProgress() * 100 / max : 0;
        text = percent + "%";
    }

    /** The text drawn over the bar. */
    public String getText() {
        return text;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.getTextBounds(text, 0, text.length(), bounds);
        float x = (getWidth() - bounds.width()) / 2f;
        // Text is drawn from its baseline, so adding half the text height to half the view height
        // centres the glyphs vertically.
        float y = (getHeight() + bounds.height()) / 2f;
        canvas.drawText(text, x, y, paint);
    }
}
