package com.dorderix.ui.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ab.util.AbSharedUtil;
import com.dorderix.AppTestBase;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.logic.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A member registered through the server's own calls, logged in as LoginActivity leaves it, with cards. */
public abstract class CardsTestBase extends AppTestBase {
	private static int phones = 0;

	/** Calls an operation of the backend replacement, as the app's request models would. */
	static JsonObject call(String op, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/ServiceOperate.svc/" + op).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	static String str(JsonObject o, String key) {
		return o.get(key).getAsString();
	}

	/** Registers a new member (SMS code, commit, login) and returns its member_id. */
	static String register(String phone) throws Exception {
		call("RegisterSMSVerification", "{\"mobilephone_number\":\"" + phone + "\"}");
		call("RegisterCommit", "{\"mobilephone_number\":\"" + phone + "\",\"password\":\"e10adc3949ba59abbe56e057f20f883e\","
				+ "\"verification_code\":\"" + server.lastCode(phone) + "\"}");
		JsonObject r = call("LoginCommit", "{\"account\":\"" + phone + "\",\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}");
		return str(r.getAsJsonObject("member"), "member_id");
	}

	static String newPhone() {
		return "1390000" + String.format("%04d", ++phones);
	}

	/** A new member, logged in: what LoginActivity stores after a login. Returns its member_id. */
	static String loggedIn() throws Exception {
		String phone = newPhone();
		String memberId = register(phone);
		AbSharedUtil.putString(MyApplication.getContext(), "USER_PHONE", phone);
		AbSharedUtil.putString(MyApplication.getContext(), "member_id", memberId);
		UserManager.setUserPhone(phone);
		UserManager.setMember_id(memberId);
		UserManager.setNickName("用户" + phone.substring(7));
		return memberId;
	}

	/** Buys quantity cards of the template, paid, as PayDetailActivity and the WeChat path do; returns the card_id. */
	static String buy(String memberId, String templateId, int quantity) throws Exception {
		JsonObject o = call("PrepareBuyCard", "{\"card_template_id\":\"" + templateId + "\",\"quantity\":\"" + quantity
				+ "\",\"member_id\":\"" + memberId + "\",\"transaction_mode\":\"20\"}");
		return str(call("ConfirmBuyCard", "{\"order_number\":\"" + str(o, "order_number")
				+ "\",\"key_id\":\"open-id\",\"transaction_mode\":\"30\"}"), "card_id");
	}

	static JsonObject give(String card, int unit, int number) throws Exception {
		return call("GivingCard", "{\"share_card_id\":\"" + card + "\",\"share_unit_price\":\"" + unit + "\",\"share_number\":\""
				+ number + "\",\"share_total_price\":\"" + unit * number + "\"}");
	}

	/** The member's newest card. */
	static String newestCard(String member) throws Exception {
		return str(call("GetCardPackageList", "{\"current_page\":\"0\",\"page_size\":\"10\",\"member_id\":\"" + member + "\"}")
				.getAsJsonArray("data").get(0).getAsJsonObject(), "card_id");
	}

	static JsonObject cardInfo(String cardId) throws Exception {
		return call("GetCardInfo", "{\"card_id\":\"" + cardId + "\"}").getAsJsonObject("data");
	}

	static Intent cardIntent(Class<?> screen, String key, String value) {
		return new Intent(MyApplication.getContext(), screen).putExtra(key, value);
	}

	/** Clicks OK on the confirm dialog that shows. */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? ((android.widget.TextView) d.findViewById(R.id.pop_content)).getText().toString() : null;
	}

	/** The row view at a position, the list laid out. */
	static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String screenOf(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static String opens(Activity screen, int id) {
		click(screen, id);
		return screenOf(started(screen));
	}
}
