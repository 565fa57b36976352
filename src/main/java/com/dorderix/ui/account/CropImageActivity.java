/*
 * Decodes the picture once into mSource and derives everything else from it. initView triggers
 * initData, which decodes the file at reduced size and turned upright. updatePreview then cuts
 * mCropped, the square shown on screen. Each turn replaces mSource and recuts the square, and 确定
 * writes exactly the shown mCropped to disk, so the saved file matches the preview.
 */
package com.dorderix.ui.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import com.dorderix.R;
import com.dorderix.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪页。
 * <p>
 * Started with the image file path in extra "PATH". Shows the largest centred square of the
 * image (turned upright from its EXIF orientation; 左转 / 右转 turn it further). 确定 scales the
 * square to at most OUTPUT_SIZE pixels, saves it as a JPEG in the app's cache and returns
 * RESULT_OK with that file's path in "PATH". 取消 or Back returns RESULT_CANCELED. A path that
 * cannot be read shows a toast and returns RESULT_CANCELED.
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same key carries the input path and the returned output path.
     */
    public static final String EXTRA_PATH = "PATH";
    /** 输出图片的最大边长（像素） */
    private static final int OUTPUT_SIZE = 480;
    /** 读图时的最大边长，避免大图占满内存 */
    private static final int MAX_DECODE_SIZE = 1280;

    private ImageView mCropImage;
    /** The image turned upright, not yet cropped. */
    private Bitmap mSource;
    private Bitmap mCropped;

    @Override
    public int getLayoutResID() {
        return R.layout.crop_image;
    }

    @Override
    public void initView() {
        mCropImage = (ImageView) findViewById(R.id.crop_image);
        // Decoding runs from initView, so an unreadable path ends the screen before any button is
        // used.
        initData();
    }

    @Override
    public void initListener() {
        findViewById(R.id.rotateLeft).setOnClickListener(this);
        findViewById(R.id.rotateRight).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.okBtn).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String path = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_PATH);
        mSource = path == null ? null : decode(path);
        if (mSource == null) {
            showToast("无法读取这张图片");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        updatePreview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rotateLeft:
            rotate(-90);
            break;
        case R.id.rotateRight:
            rotate(90);
            break;
        case R.id.cancelBtn:
            setResult(RESULT_CANCELED);
            finish();
            break;
        case R.id.okBtn:
            saveAndReturn();
            break;
        default:
            break;
        }
    }

    private void rotate(int degrees) {
        if (mSource == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Turns the uncropped source, not the square, so after each turn the centred square is
        // recut from the whole turned image. A 90-degree turn swaps width and height: a 1000×750
        // source becomes 750×1000, and the crop offset moves from x to y.
        mSource = Bitmap.createBitmap(mSource, 0, 0, mSource.getWidth(), mSource.getHeight(), matrix, true);
        updatePreview();
    }

    /** The largest centred square of the source, scaled to at most OUTPUT_SIZE. */
    private void updatePreview() {
        int width = mSource.getWidth();
        int height = mSource.getHeight();
        int side = Math.min(width, height);
        // For a 1000×750 source the side is 750 and the square starts at x 125, y 0.
        Bitmap square = Bitmap.createBitmap(mSource, (width - side) / 2, (height - side) / 2, side, side);
        // Only shrinks: a 300-pixel square stays 300, while a 750-pixel one becomes 480.
        if (side > OUTPUT_SIZE) {
            square = Bitmap.createScaledBitmap(square, OUTPUT_SIZE, OUTPUT_SIZE, true);
        }
        mCropped = square;
        mCropImage.setImageBitmap(mCropped);
    }

    private void saveAndReturn() {
        // Guards a tap that comes before any preview exists.
        if (mCropped == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // getExternalCacheDir returns null when shared storage is not available, so the internal
        // cache is used instead.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File cropDir = new File(dir, "crop");
        if (!cropDir.exists()) {
            cropDir.mkdirs();
        }
        // The time in the name gives each save its own file, so a path returned earlier still
        // points to its picture.
        File out = new File(cropDir, "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            mCropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (IOException e) {
            showToast("图片保存失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        } finally {
            // Runs on both the success and the failure path; an error on close is ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_PATH, out.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /** Decodes the file at most MAX_DECODE_SIZE on its longer side, turned upright. */
    private static Bitmap decode(String path) {
        if (!new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read, and no pixels are allocated.
        BitmapFactory.decodeFile(path, bounds);
        // A file that is not a decodable image leaves the size non-positive.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles until the longer side fits. For 4000×3000, 4000 and 2000 are above 1280 but 1000
        // is not, so sample is 4 and the bitmap is about 1000×750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = exifDegrees(path);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Turning after sampling keeps the matrix work on the smaller bitmap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private static int exifDegrees(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall to the default and are left as stored.
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF cannot be read is taken as upright.
            return 0;
        }
    }
}
