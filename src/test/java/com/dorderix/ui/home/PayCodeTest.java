/*
 * Tests PayCodeActivity, which shows a six-digit pay code both as text and as a QR image holding
 * the DES-encrypted member id followed by the code. qr reads the bitmap back with ZXing, so the
 * test checks the image itself and not just the text. The tests cover renewal on tap and after 300
 * seconds, the redirect to login with no member, and a destroyed screen that ignores later timers
 * and logins.
 */
package com.dorderix.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ab.util.AbSharedUtil;
import com.dorderix.AppTestBase;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.logic.LoginManager;
import com.dorderix.ui.account.LoginActivity;
import com.dorderix.utils.DesUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PayCodeTest extends AppTestBase {

	/** The text of the QR code that the screen shows. */
	private static String qr(PayCodeActivity pay) throws Exception {
		// The image is assumed to be a BitmapDrawable; any other drawable makes the cast fail.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) pay.findViewById(R.id.code_image)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Copies the ARGB pixels row by row, using the width as the stride, into the array ZXing
		// reads.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		// HybridBinarizer turns the luminance values into black and white, and decode throws if no
		// QR code is found, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void codeShowsAsTextAndQrAndRenewsOnTapAndAfter300Seconds() throws Exception {
		String member = loggedIn();
		PayCodeActivity pay = start(PayCodeActivity.class);
		// The code loads asynchronously, so the test waits until the text is exactly six digits.
		waitFor("code", () -> text(pay, R.id.pay_code).matches("\\d{6}"));
		assertEquals("付款码", text(pay, R.id.title_name));
		assertEquals(AbSharedUtil.getString(MyApplication.getContext(), "USER_PHONE"), text(pay, R.id.phone_number));
		String first = text(pay, R.id.pay_code);
		// For example, member id 42 and code 123456 must decrypt to 42123456.
		assertEquals(member + first, DesUtil.decryptString(qr(pay)));

		click(pay, R.id.refresh_paycode_view);
		waitFor("new code", () -> !text(pay, R.id.pay_code).equals(first));
		String second = text(pay, R.id.pay_code);
		assertEquals(member + second, DesUtil.decryptString(qr(pay)));

		// At 299 seconds the code is unchanged; one more second reaches 300 and brings a new code.
		idleSeconds(299);
		assertEquals(second, text(pay, R.id.pay_code));
		idleSeconds(1);
		waitFor("code after 300 s", () -> !text(pay, R.id.pay_code).equals(second));
	}

	@Test
	public void withoutLoginItOpensLoginAndClosesWhenLoginIsCancelled() {
		PayCodeActivity pay = start(PayCodeActivity.class);
		assertEquals(LoginActivity.class.getName(), screen(startedByApp()));
		LoginManager.getInstance().sendLoginCancelCallBack(); // what LoginActivity's back does
		assertTrue(pay.isFinishing());
		// The code stays empty because the screen closed before anything loaded.
		assertEquals("", text(pay, R.id.pay_code));
	}

	@Test
	public void aScreenClosedBeforeItsNewCodeArrivesReloadsNoMore() throws Exception {
		loggedIn();
		ActivityController<PayCodeActivity> controller = Robolectric.buildActivity(PayCodeActivity.class).setup();
		PayCodeActivity pay = controller.get();
		String phone = text(pay, R.id.phone_number);
		waitFor("code", () -> text(pay, R.id.pay_code).matches("\\d{6}"));
		String code = text(pay, R.id.pay_code);
		// The refresh is sent and the screen is destroyed at once. The new code still arrives on
		// the closed screen, but after that neither the 300-second timer nor a login by another
		// member may change the phone shown.
		pay.findViewById(R.id.refresh_paycode_view).performClick(); // then closed at once
		pay.finish();
		controller.pause().stop().destroy();
		waitFor("new code", () -> !text(pay, R.id.pay_code).equals(code));
		String other = loggedIn(); // another member logs in
		idleSeconds(300);
		assertEquals("after 300 s", phone, text(pay, R.id.phone_number));
		LoginManager.getInstance().sendLoginSuccessCallBack(other);
		assertEquals("after the login", phone, text(pay, R.id.phone_number));
	}
}
