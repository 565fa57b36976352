package com.dorderix.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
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
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class PayCodeTest extends AppTestBase {

	/** The text of the QR code that the screen shows. */
	private static String qr(PayCodeActivity pay) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) pay.findViewById(R.id.code_image)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void codeShowsAsTextAndQrAndRenewsOnTapAndAfter300Seconds() throws Exception {
		String member = Members.login(server);
		PayCodeActivity pay = start(PayCodeActivity.class);
		waitFor("code", () -> text(pay, R.id.pay_code).matches("\\d{6}"));
		assertEquals("付款码", text(pay, R.id.title_name));
		assertEquals(AbSharedUtil.getString(MyApplication.getContext(), "USER_PHONE"), text(pay, R.id.phone_number));
		String first = text(pay, R.id.pay_code);
		assertEquals(member + first, DesUtil.decryptString(qr(pay)));

		click(pay, R.id.refresh_paycode_view);
		waitFor("new code", () -> !text(pay, R.id.pay_code).equals(first));
		String second = text(pay, R.id.pay_code);
		assertEquals(member + second, DesUtil.decryptString(qr(pay)));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(299));
		assertEquals(second, text(pay, R.id.pay_code));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("code after 300 s", () -> !text(pay, R.id.pay_code).equals(second));
	}

	@Test
	public void withoutLoginItOpensLoginAndClosesWhenLoginIsCancelled() {
		PayCodeActivity pay = start(PayCodeActivity.class);
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginManager.getInstance().sendLoginCancelCallBack(); // what LoginActivity's back does
		assertTrue(pay.isFinishing());
		assertEquals("", text(pay, R.id.pay_code));
	}
}
