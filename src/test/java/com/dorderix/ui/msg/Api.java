package com.dorderix.ui.msg;

import static org.junit.Assert.assertEquals;

import com.ab.util.AbSharedUtil;
import com.dorderix.MyApplication;
import com.dorderix.logic.UserManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.BackendServer;

/** Sets up members, cards and shares through the replacement server's own operations. */
public final class Api {
	private final BackendServer server;

	public Api(BackendServer server) {
		this.server = server;
	}

	/** Posts one operation with the given key/value pairs; fails unless the server answers "2000". */
	public JsonObject call(String op, Object... kv) throws Exception {
		JsonObject body = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof String[]) {
				JsonArray a = new JsonArray();
				for (String s : (String[]) kv[i + 1]) {
					a.add(s);
				}
				body.add((String) kv[i], a);
			} else {
				body.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
			}
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/ServiceOperate.svc/" + op).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
			JsonObject reply = JsonParser.parseString(in.next()).getAsJsonObject();
			assertEquals(op + ": " + reply, "2000", reply.get("status").getAsString());
			return reply;
		}
	}

	/** Registers a member by SMS code; gives the member_id. */
	public String register(String phone) throws Exception {
		call("RegisterSMSVerification", "mobilephone_number", phone);
		return call("RegisterCommit", "mobilephone_number", phone, "password", "e10adc3949ba59abbe56e057f20f883e",
				"verification_code", server.lastCode(phone)).get("member_id").getAsString();
	}

	/** The id of the member's first card of the template. */
	public String cardOf(String memberId, String templateId) throws Exception {
		for (JsonElement e : call("GetCardPackageList", "member_id", memberId, "current_page", "0", "page_size", "-1")
				.getAsJsonArray("data")) {
			if (templateId.equals(e.getAsJsonObject().get("card_template_id").getAsString())) {
				return e.getAsJsonObject().get("card_id").getAsString();
			}
		}
		throw new AssertionError("no card of " + templateId);
	}

	/** Stores the member as LoginActivity does after a login; null phone logs out. */
	public static void login(String phone, String memberId) {
		AbSharedUtil.putString(MyApplication.getContext(), "USER_PHONE", phone);
		AbSharedUtil.putString(MyApplication.getContext(), "member_id", memberId);
		UserManager.setUserPhone(phone);
		UserManager.setMember_id(memberId);
	}
}
