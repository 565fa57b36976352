/*
 * Loads images from a URL into an ImageView with Picasso, optionally rounding the corners. Each
 * show method first calls checkPara. When the check passes, releaseImageViewResouce runs and
 * Picasso loads the URL, applying a Transformation that calls toRoundCorner where rounded corners
 * are wanted. When the check fails, some methods put a default drawable into the view and others
 * leave the view untouched.
 */
package com.miratro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ab.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * Returns a new ARGB_8888 bitmap the size of the input, with the corners outside radius pixels
     * made transparent; for a 100x60 image and pixels 16, each corner is cut on a 16 px radius and
     * the rest is copied unchanged.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap
                .createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // Only this colour's alpha matters: SRC_IN keeps the source where the mask is opaque, so
        // full alpha passes the image through at full strength and the RGB value never shows.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // Set after the mask is drawn; with SRC_IN the next draw keeps source pixels only inside
        // the rounded rectangle, and the corners outside stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public static void showRoundCornerBitmap(Context mContext, String url, ImageView mImageView) {
        if (checkPara(mContext, url, mImageView)) {
            releaseImageViewResouce(mImageView);
            Picasso.with(mContext).load(url).transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    Bitmap result = toRoundCorner(source, 16);
                    // Picasso requires the source to be recycled when a Transformation returns a
                    // different bitmap; toRoundCorner always allocates a new one, so this branch
                    // runs for every image.
                    if (result != source) {
                        source.recycle();
                    }
                    return result;
                }

                @Override
                public String key() {
                    // Picasso includes this key in its cache key, so a radius-16 result is cached
                    // apart from a radius-8 result for the same URL.
                    return "roundCorner(16)";
                }
            }).placeholder(R.drawable.default_img_width).into(mImageView);
        }
    }

    /**
     * Checks every argument instead of stopping at the first, so each missing one is logged;
     * returns true only when the view and context are non-null and the URL passes both emptiness
     * checks.
     */
    private static boolean checkPara(Context mContext, String url, ImageView mImageView) {
        boolean ok = true;

        if (mImageView == null) {
            LogX.e(TAG, "图片下载：ImageView为空");
            ok = false;
        }

        if (TextUtils.isEmpty(url) || StringCommonUtils.isNullOrEmpty(url)) {
            LogX.e(TAG, "图片下载：url为空");
            ok = false;
        }
        if (mContext == null) {
            LogX.e(TAG, "图片下载：mContext为空");
            ok = false;
        }

        return ok;
    }

    /**
     * Rounds the corners like the other methods but sets no placeholder, and nothing is set on the
     * view when checkPara fails.
     */
    public static void showNoPlaceHolderBitmap(Context mContext, String url, ImageView mImageView,
            final int pixels) {
        if (checkPara(mContext, url, mImageView)) {
            releaseImageViewResouce(mImageView);
            Picasso.with(mContext).load(url).transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    Bitmap result = toRoundCorner(source, pixels);
                    if (result != source) {
                        source.recycle();
                    }
                    return result;
                }

                @Override
                public String key() {
                    return "roundCorner(" + pixels + ")";
                }
            }).into(mImageView);
        }
    }

    /**
     * isWidth picks the wide or the square default, which serves both as the loading placeholder
     * and as the image set when checkPara fails but the view exists.
     */
    public static void showCustomRoundCornerBitmap(Context mContext, String url,
            ImageView mImageView, final int pixels, final boolean isWidth) {
        if (checkPara(mContext, url, mImageView)) {
            releaseImageViewResouce(mImageView);
            Picasso.with(mContext).load(url).transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    Bitmap result = toRoundCorner(source, pixels);
                    if (result != source) {
                        source.recycle();
                    }
                    return result;
                }

                @Override
                public String key() {
                    return "roundCorner(" + pixels + ")";
                }
            }).placeholder(isWidth ? R.drawable.default_img_width : R.drawable.default_img_square)
                    .into(mImageView);
        } else {
            if (mImageView != null) {
                mImageView
                        .setImageResource(isWidth ? R.drawable.default_img_width
                                : R.drawable.default_img_square);
            }
        }
    }

    public static void showRoundCornerRectangleBitmap(Context mContext, String url,
            ImageView mImageView) {
        if (checkPara(mContext, url, mImageView)) {
            releaseImageViewResouce(mImageView);
            Picasso.with(mContext).load(url).transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    Bitmap result = toRoundCorner(source, 8);
                    if (result != source) {
                        source.recycle();
                    }
                    return result;
                }

                @Override
                public String key() {
                    return "roundCorner(8)";
                }
            }).placeholder(R.drawable.default_img_width).into(mImageView);
        } else {
            if (mImageView != null) {
                mImageView.setImageResource(R.drawable.default_img_width);
            }
        }
    }

    /**
     * Loads the image unchanged, with no Transformation; defaultIsWidth chooses the default
     * drawable the same way isWidth does above.
     */
    public static void showBitmap(Context mContext, String url, ImageView mImageView,
            boolean defaultIsWidth) {
        if (checkPara(mContext, url, mImageView)) {
            releaseImageViewResouce(mImageView);
            Picasso.with(mContext).load(url)
                    .placeholder(defaultIsWidth ? R.drawable.default_img_width :R.drawable.default_img_square)
                    .into(mImageView);
        } else {
            if (mImageView != null) {
                mImageView.setImageResource(defaultIsWidth ? R.drawable.default_img_width :R.drawable.default_img_square);
            }
        }
    }

    public static void releaseImageViewResouce(ImageView imageView) {
    }
}
