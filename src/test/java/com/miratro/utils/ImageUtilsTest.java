/*
 * Loads one picture three times through different rounding helpers and counts, through Picasso's
 * snapshot, that each call produces its own transformed bitmap.
 */
package com.miratro.utils;

import android.content.Context;
import android.widget.ImageView;

import com.dorderix.AppTestBase;
import com.dorderix.MyApplication;
import com.squareup.picasso.Picasso;

import org.junit.Test;

/** Round corners: each radius of the same picture is its own transformation. */
public class ImageUtilsTest extends AppTestBase {

	@Test
	public void theSamePictureWithAnotherRadiusIsRoundedAnew() {
		Context ctx = MyApplication.getContext();
		String url = server.getUrl() + "/img/head.png";
		Picasso picasso = Picasso.with(ctx);
		// Counted from the current value, since bitmaps transformed earlier in the same process
		// stay in the count.
		int before = picasso.getSnapshot().transformedBitmapCount;
		ImageView radius16 = new ImageView(ctx), radius8 = new ImageView(ctx), radius6 = new ImageView(ctx);
		ImageUtils.showRoundCornerBitmap(ctx, url, radius16);
		waitFor("the radius-16 picture", () -> picasso.getSnapshot().transformedBitmapCount == before + 1);
		ImageUtils.showRoundCornerRectangleBitmap(ctx, url, radius8);
		ImageUtils.showNoPlaceHolderBitmap(ctx, url, radius6, 6);
		// Three new transformations in all: had the later calls reused the first result, the count
		// would stay one higher than before.
		waitFor("the radius-8 and radius-6 pictures", () -> picasso.getSnapshot().transformedBitmapCount == before + 3);
	}
}
