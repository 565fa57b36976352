/*
 * Reads the image size first, then decodes at the power-of-two sample that brings the longer side
 * to MAX_SIDE or below. It writes the result as a JPEG at the given quality into the app cache
 * under newFileName, replacing any file with that name.
 */
package com.dorderix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：缩到最长边不超过 MAX_SIDE 后按质量存为 jpg
 */
public class ImageCompressUtil {
	private static final int MAX_SIDE = 1280;

	/**
	 * @return 压缩后的文件路径，无法读取原图时返回 null
	 */
	public static String compressImage(Context context, String srcPath, String newFileName, int quality)
			throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// For a 3000-pixel side the sample goes 1, 2, 4, giving 750 pixels. An unreadable file
		// gives a negative size, so the loop ends at once.
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return null;
		}
		File file = new File(context.getCacheDir(), newFileName);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		try {
			out.close();
		} catch (IOException e) {
			return null;
		}
		return file.getAbsolutePath();
	}
}
