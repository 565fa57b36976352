/*
 * Clips an ImageView's drawing to a circle or a rounded rectangle. The constructor reads the shape
 * and corner radius from XML attributes. onMeasure can force a square of the size given to
 * setDefaultWidth and, for a circle, cuts the measured size down to the shorter side. onDraw
 * rebuilds one reused Path from the laid-out size on each draw and clips the canvas to it before
 * ImageView draws the picture.
 */
package com.dorderix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.dorderix.R;

/**
 * ImageView drawn as a circle (type 0, the default) or a rounded rectangle (type 1, corner radius
 * borderRadius, default 10dp). setDefaultWidth(dp) gives the size (a square) that the view takes
 * when the layout does not fix its width.
 */
public class RoundImageView extends ImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int type = TYPE_CIRCLE;
    /**
     * Corner radius in pixels, used only by TYPE_ROUND.
     */
    private int borderRadius;
    /**
     * Pixel size from setDefaultWidth; 0 means the layout's specs are used as given.
     */
    private int defaultWidth = 0;
    /**
     * Reused on every draw, together with rect, so onDraw allocates no new Path or RectF.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The 10dp value is set before the attributes are read, so it is what a layout without
        // borderRadius gets.
        borderRadius = dp2px(10);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, borderRadius);
            type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
            a.recycle();
        }
    }

    /**
     * @param widthDp width and height in dp used when the layout leaves the width open
     */
    public void setDefaultWidth(int widthDp) {
        int px = dp2px(widthDp);
        // Only a real change asks for a new layout pass; setting the same dp twice does nothing.
        if (px != defaultWidth) {
            defaultWidth = px;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (defaultWidth > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int size = defaultWidth;
            // Under AT_MOST the default is capped by the parent, e.g. 80px with an AT_MOST 60px
            // width gives 60px; under UNSPECIFIED it stays 80px. An exact height from the parent
            // is kept.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                size = Math.min(size, MeasureSpec.getSize(widthMeasureSpec));
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after ImageView has measured, so the square uses its final numbers: 200x150 becomes
        // 150x150. Rounded rectangles keep both sides.
        if (type == TYPE_CIRCLE) {
            int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no positive size there is nothing to clip to, so ImageView draws the picture
        // unclipped.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        if (type == TYPE_CIRCLE) {
            clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        } else {
            rect.set(0, 0, width, height);
            clipPath.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
        }
        // Restoring to the saved count limits the clip to this draw, so later drawing on the same
        // canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
