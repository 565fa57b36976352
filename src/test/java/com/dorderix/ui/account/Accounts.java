package com.dorderix.ui.account;

import static com.dorderix.AppTestBase.click;
import static com.dorderix.AppTestBase.start;
import static com.dorderix.AppTestBase.type;
import static com.dorderix.AppTestBase.waitFor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderix.R;
import com.miratro.utils.EncryptUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/** Steps shared by the account and setting tests. */
public class Accounts {

	/** Registers a member through the server's own calls. */
	public static void register(BackendServer server, String phone, String password) throws Exception {
		post(server, "RegisterSMSVerification", "{\"mobilephone_number\":\"" + phone + "\"}");
		post(server, "RegisterCommit", "{\"mobilephone_number\":\"" + phone + "\",\"password\":\""
				+ EncryptUtils.MD5To32(password) + "\",\"verification_code\":\"" + server.lastCode(phone) + "\"}");
	}

	private static void post(BackendServer server, String op, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/ServiceOperate.svc/" + op).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		c.getInputStream().readAllBytes();
	}

	/** Logs in on LoginActivity; returns the screen once it has closed. */
	public static LoginActivity login(String phone, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.user_name_edit, phone);
		waitFor("phone check", () -> login.findViewById(R.id.wait_bar).getVisibility() != View.VISIBLE);
		type(login, R.id.psd_edit, password);
		click(login, R.id.commit_btn);
		waitFor("login", login::isFinishing);
		return login;
	}

	/** The view that shows the text, for the views that only a layout's android:onClick binds. */
	public static View byText(Activity screen, String text) {
		View found = find(screen.getWindow().getDecorView(), text);
		if (found == null) {
			throw new AssertionError("no view shows " + text);
		}
		return found;
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
