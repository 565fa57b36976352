package com.dorderix.ui.home;

import com.ab.util.AbSharedUtil;
import com.dorderix.MyApplication;
import com.dorderix.logic.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.BackendServer;
import java.nio.charset.StandardCharsets;

/** A member registered through the server's own calls, logged in as LoginActivity does after a login. */
final class Members {
	private static int next = 0;

	static JsonObject call(String op, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("service.url") + "/ServiceOperate.svc/" + op).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** Registers a new phone number and logs it in; gives the member id. */
	static String login(BackendServer server) throws Exception {
		String phone = "1390000" + String.format("%04d", next++);
		call("RegisterSMSVerification", "{\"mobilephone_number\":\"" + phone + "\"}");
		String code = server.lastCode(phone);
		String id = call("RegisterCommit", "{\"mobilephone_number\":\"" + phone + "\",\"password\":\"e10adc\",\"verification_code\":\"" + code + "\"}")
				.get("member_id").getAsString();
		AbSharedUtil.putString(MyApplication.getContext(), "USER_PHONE", phone);
		AbSharedUtil.putString(MyApplication.getContext(), "member_id", id);
		UserManager.setUserPhone(phone);
		UserManager.setMember_id(id);
		return id;
	}
}
