/*
 * Sizes an ImageView so that its height follows its width. When the parent fixes the width exactly
 * and leaves the height open, onMeasure sets the height to three quarters of the width, within any
 * AT_MOST limit, and lets ImageView measure with that exact height; every other pair of specs
 * passes through unchanged.
 */
package com.dorderix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for shop and card pictures in lists. When the layout fixes its width but not its
 * height, the height follows the width at 4:3 (width:height), so rows keep one shape whatever the
 * picture's size.
 */
public class RectangleImageView extends ImageView {

    /**
     * Multiplier applied to the exact width: a 400px width gives Math.round(400 * 0.75) = 300px of
     * height.
     */
    private static final float HEIGHT_PER_WIDTH = 3f / 4f;

    public RectangleImageView(Context context) {
        super(context);
    }

    public RectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectangleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.round(width * HEIGHT_PER_WIDTH);
            // Under AT_MOST the parent's limit wins, so a 400px width with an AT_MOST 250 height
            // gives min(300, 250) = 250 and the view is no longer 4:3.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
