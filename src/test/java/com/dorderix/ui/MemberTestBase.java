package com.dorderix.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.dorderix.AppTestBase;
import com.dorderix.MyApplication;
import com.dorderix.logic.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miratro.utils.EncryptUtils;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Members made through the server's own calls, logged in as LoginActivity leaves them, and the
 * rows of a list as its adapter draws them.
 */
public abstract class MemberTestBase extends AppTestBase {
	protected static final String PASSWORD = "abc123";
	private static int nextPhone = 0;

	@Before
	public void loggedOut() {
		UserManager.getInstance().clearUserInfo();
	}

	/** Posts one operation to the server with the given key/value pairs; returns its reply. */
	protected static JsonObject call(String op, String... kv) throws Exception {
		JsonObject q = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			q.addProperty(kv[i], kv[i + 1]);
		}
		return post(op, q);
	}

	protected static JsonObject post(String op, JsonObject q) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/ServiceOperate.svc/" + op).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(q.toString().getBytes(StandardCharsets.UTF_8));
		}
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** A new phone number for each member of this JVM. */
	protected static String newPhone() {
		return String.format("139%08d", ++nextPhone);
	}

	/** Registers the phone (password PASSWORD) with the server's code; returns the member id. */
	protected static String register(String phone) throws Exception {
		call("RegisterSMSVerification", "mobilephone_number", phone);
		JsonObject r = call("RegisterCommit", "mobilephone_number", phone, "password", EncryptUtils.MD5To32(PASSWORD),
				"verification_code", server.lastCode(phone));
		return r.get("member_id").getAsString();
	}

	/** What LoginActivity stores after a login. */
	protected static void login(String phone, String memberId) {
		AbSharedUtil.putString(MyApplication.getContext(), "USER_PHONE", phone);
		AbSharedUtil.putString(MyApplication.getContext(), "password", PASSWORD);
		AbSharedUtil.putString(MyApplication.getContext(), "member_id", memberId);
		UserManager.setUserPhone(phone);
		UserManager.setMember_id(memberId);
		UserManager.setNickName("用户" + phone.substring(phone.length() - 4));
	}

	/** The intent the application context started last (LoginManager starts the login there). */
	protected static Intent startedByApp() {
		return shadowOf(MyApplication.getContext()).getNextStartedActivity();
	}

	protected static String screen(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The text of a view in the list's row at that position, as the adapter draws it. */
	protected static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The dialog shown last, once it shows. */
	protected static Dialog dialog() {
		waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	protected interface Check {
		boolean holds() throws Exception;
	}

	/** For waitFor: a check that asks the server. */
	protected static boolean holds(Check c) {
		try {
			return c.holds();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
