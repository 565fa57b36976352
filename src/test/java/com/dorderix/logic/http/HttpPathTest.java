/*
 * Calls the app's request handlers directly against the backend replacement, each through replyTo.
 * Each test checks the what code and model object that come back to the main-looper handler. The
 * tests cover the handler-class path and RequestManager's path, refused requests, a missing
 * network, an unreachable address and a map coordinate conversion. The unreachable-address test
 * swaps service.url and must put it back for the tests that follow.
 */
package com.dorderix.logic.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;

import com.dorderix.AppTestBase;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.ui.account.FindPasswordActivity;
import com.dorderix.logic.http.handler.RequestManager;
import com.miratro.http.handler.GetGaode2BaiduLongitudeAndLatitudeHandler;
import com.miratro.http.handler.LoginCommitHandler;
import com.miratro.http.handler.RegisterCommitHandler;
import com.miratro.http.handler.RegisterSMSVerificationHandler;
import com.miratro.model.GetGpsModel;
import com.miratro.model.LoginCommitModel;
import com.miratro.model.RegisterCommitModel;
import com.miratro.model.ResultModel;

import org.junit.Test;

import java.util.ArrayList;

/** The server's rules reached through the app's own request handlers, on both request paths. */
public class HttpPathTest extends AppTestBase {
	private static final String PHONE = "13800000001";

	@Test
	public void registerWithTheRightCodeThenLogin() {
		Context ctx = MyApplication.getContext();
		String phone = "13800000002";
		// The code request must get its reply before the commit, since server.lastCode reads the
		// code that request made.
		assertEquals(1003, replyTo(h -> new RegisterSMSVerificationHandler(h, ctx, phone).handler()).what);
		String code = server.lastCode(phone);
		Message reg = replyTo(h -> new RegisterCommitHandler(h, ctx, phone, "abc123", code).handler());
		assertEquals(1007, reg.what);
		assertNotNull(((RegisterCommitModel) reg.obj).getStatus());

		Message login = replyTo(h -> new LoginCommitHandler(h, ctx, phone, "abc123").handler());
		assertEquals(1001, login.what);
		assertNotNull(((LoginCommitModel) login.obj).getMember().getMember_id());
	}

	@Test
	public void refusalsCarryTheServersMsg() {
		Context ctx = MyApplication.getContext();
		replyTo(h -> new RegisterSMSVerificationHandler(h, ctx, PHONE).handler());
		// Chooses a six-digit code that differs from the real one: 000000, or 111111 when 000000
		// is the real code.
		String wrong = server.lastCode(PHONE).equals("000000") ? "111111" : "000000";
		Message reg = replyTo(h -> new RegisterCommitHandler(h, ctx, PHONE, "abc123", wrong).handler());
		assertEquals(1008, reg.what);
		assertTrue(((ResultModel) reg.obj).getMsg().length() > 0);

		Message login = replyTo(h -> new LoginCommitHandler(h, ctx, PHONE, "wrong1").handler());
		assertEquals(1002, login.what);
		assertTrue(((ResultModel) login.obj).getMsg().length() > 0);

		// RequestManager's path shows the refusal's msg as a toast and answers 2010.
		ArrayList<String> ids = new ArrayList<>();
		ids.add("4001");
		Message receive = replyTo(h -> RequestManager.getInstance().netReceiveRegisterCards(h, "999999", ids));
		assertEquals(2010, receive.what);
		assertTrue(lastToast() != null && lastToast().length() > 0);
	}

	@Test
	public void withoutNetworkBothPathsGet8888() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app's connectivity check sees no network.
		shadowOf(cm).setActiveNetworkInfo(null);
		FindPasswordActivity screen = start(FindPasswordActivity.class);
		type(screen, R.id.find_psd_username_edit, PHONE);
		// goToIdentifyActivity is called directly with a null view instead of through a click on
		// the button.
		screen.goToIdentifyActivity(null);
		waitFor("the no-network message", () -> "网络连接失败，请检查网络".equals(lastToast()));
		Message b = replyTo(h -> RequestManager.getInstance().netGetCategoryList(h));
		assertEquals(2010, b.what);
		// On RequestManager's path, the failure arrives in obj as the String 8888, not as a
		// number.
		assertEquals("8888", b.obj);
	}

	@Test
	public void anUnreachableServerGivesTheFailureCode() {
		String url = System.getProperty("service.url");
		// Port 1 on the loopback address normally has nothing listening, so the connection is
		// refused at once instead of timing out.
		System.setProperty("service.url", "http://127.0.0.1:1");
		try {
			Context ctx = MyApplication.getContext();
			Message login = replyTo(h -> new LoginCommitHandler(h, ctx, PHONE, "abc123").handler());
			assertEquals(1002, login.what);
		} finally {
			// Restored in finally, so a failed assertion does not leave later tests pointed at the
			// dead address.
			System.setProperty("service.url", url);
		}
	}

	@Test
	public void aMapPointConvertsFromMapCoordinates() {
		Context ctx = MyApplication.getContext();
		Message m = replyTo(h -> new GetGaode2BaiduLongitudeAndLatitudeHandler(h, ctx, "116.404", "39.915").handler());
		assertEquals(1057, m.what);
		// The reply's obj is a GetGpsModel.Result whose x is the longitude and y the latitude,
		// matching the order of the handler's arguments.
		assertEquals(116.410369, ((GetGpsModel.Result) m.obj).getX(), 1e-6);
		assertEquals(39.921337, ((GetGpsModel.Result) m.obj).getY(), 1e-6);
	}
}
