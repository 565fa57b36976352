// Stand-in for the ToggleButton library (com.zcw.togglebutton.ToggleButton), written from the
// app's caller (SharedListActivity, layout item_shared). A small on/off switch: a rounded track,
// green when on and grey when off, with a white knob at the right (on) or left (off). A tap
// flips it, unless the app sets its own click listener, which then decides (SharedListActivity
// asks first and sets the state itself).
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

    private static final int ON_COLOR = Color.parseColor("#4EBB7F");
    private static final int OFF_COLOR = Color.parseColor("#DADBDA");

    private boolean toggleOn = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setToggleOn() {
        setState(true);
    }

    public void setToggleOff() {
        setState(false);
    }

    public void toggle() {
        setState(!toggleOn);
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    /** The track colour now drawn: green when on, grey when off. */
    public int getTrackColor() {
        return toggleOn ? ON_COLOR : OFF_COLOR;
    }

    private void setState(boolean on) {
        if (toggleOn != on) {
            toggleOn = on;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float radius = h / 2f;
        paint.setColor(getTrackColor());
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float knobRadius = radius - Math.max(1f, h / 15f);
        float cx = toggleOn ? w - radius : radius;
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
