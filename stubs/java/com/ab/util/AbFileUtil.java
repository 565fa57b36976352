/*
 * Stand-in for the AndBase library (com.ab), written from the app's callers.
 * Only the members the app uses. File helpers.
 */
package com.ab.util;

import java.io.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class AbFileUtil {

	/** Decodes the image file; null when it is missing or not an image. */
	public static Bitmap getBitmapFromSD(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
