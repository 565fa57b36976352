/*
 * Shared helpers for Robolectric tests of the app. One backend replacement runs per test class,
 * started before its tests and stopped after. The app reaches it through the service.url property,
 * and the helpers reach it through plain HTTP posts. Screen helpers build activities, click and
 * type, follow started intents and hand results back, while waitFor and idle run the main looper
 * until a screen shows what the test expects. Server helpers chain the backend's operations, so
 * register feeds login, and buyCard feeds give and cardOf. Each server call fails the test unless
 * the status is 2000.
 */
package com.dorderix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbSharedUtil;
import com.dorderix.logic.UserManager;
import com.dorderix.ui.my.MyCardDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miratro.utils.EncryptUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

/**
 * Starts the backend replacement for the test class, points the app at it through service.url,
 * and waits on the main looper for what the screens show. Members, cards and shares are set up
 * through the server's own operations; a member is logged in as LoginActivity leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The password of every member that register makes. */
	protected static final String PASSWORD = "abc123";
	/**
	 * Static, so every test of a class and all the static helpers share the one server.
	 * startServer must have run before callServer or register can use it.
	 */
	protected static BackendServer server;
	/**
	 * Static and never reset, so it counts up across every test class in the JVM and newPhone
	 * never repeats a number within one run.
	 */
	private static int nextPhone = 0;

	@BeforeClass
	public static void startServer() {
		server = BackendServer.start(0);
		System.setProperty("service.url", server.getUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Clearing the property keeps a later class from reaching this stopped server. The next
		// class's startServer sets it anew.
		System.clearProperty("service.url");
	}

	@Before
	public void loggedOut() {
		// UserManager is a singleton, so without this a member logged in by an earlier test would
		// carry over into this one.
		UserManager.getInstance().clearUserInfo();
	}

	/** Idles the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is wall-clock time. idle only runs what is due and does not move the
		// looper's clock, so a message posted with a delay needs idleSeconds instead.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			// The condition is tested after each idle and before the deadline check, so it still
			// gets one more look after the 10 s have passed.
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				// The short sleep gives other threads time to post work to the main looper before
				// the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs what the main looper has due now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the main looper's clock on by that many seconds, running what falls due. */
	public static void idleSeconds(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	public interface Check {
		boolean holds() throws Exception;
	}

	/** For waitFor: a check that asks the server. */
	public static boolean holds(Check check) {
		try {
			return check.holds();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start and resume, so its views are ready on
		// return.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** An intent with the given string extras, as key/value pairs. */
	public static Intent intent(String... keysAndValues) {
		Intent intent = new Intent();
		// Pairs are read two at a time. An odd count throws ArrayIndexOutOfBoundsException on the
		// last key. For example, intent("username", "x") carries one extra.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
		}
		return intent;
	}

	/** The intent that the screen started last, or null. */
	public static Intent started(Activity from) {
		// getNextStartedActivity removes the intent from the shadow's queue, oldest first. A
		// second call gives the one after it, or null.
		return shadowOf(from).getNextStartedActivity();
	}

	/** The intent that the application context started last (LoginManager starts the login there), or null. */
	public static Intent startedByApp() {
		return shadowOf(MyApplication.getContext()).getNextStartedActivity();
	}

	/** The class name of the screen that the intent starts, or null for no intent. */
	public static String screen(Intent intent) {
		// getComponent must be set, as it is for explicit intents. An implicit intent throws a
		// NullPointerException here.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Clicks the view and gives the class name of the screen that the click started. */
	public static String opens(Activity screen, int id) {
		click(screen, id);
		return screen(started(screen));
	}

	/** Starts the screen that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Intent intent) throws ClassNotFoundException {
		// The class is loaded by the name in the intent's component, and the same intent is passed
		// on so the new screen sees its extras.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands the result that the finished screen set to the screen that started it with the request. */
	public static void handBackResult(Activity finished, Activity starter, Intent request) {
		// The result code and data are read from the finished screen's shadow. The request intent
		// must be one the starter started for a result, since the shadow looks up its request code
		// from it.
		shadowOf(starter).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	public static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		// A missing id fails with the screen's name instead of a NullPointerException inside
		// performClick.
		if (view == null) {
			throw new AssertionError("no view " + id + " on " + screen.getClass().getSimpleName());
		}
		click(view);
	}

	public static void click(View view) {
		view.performClick();
		// idle runs whatever the click posted to the main looper before the caller checks the
		// outcome.
		idle();
	}

	/**
	 * setText changes the text directly, so text watchers run as they would for typing, but no key
	 * events are sent.
	 */
	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of the view with that id inside the given view, a list row for one. */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A new view of the list's row at that position, as its adapter draws it. */
	public static View adapterRow(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a fresh row, which is not the child shown on
		// screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of a view in the list's row at that position, as the adapter draws it. */
	public static String rowText(AdapterView<?> list, int position, int id) {
		return text(adapterRow(list, position), id);
	}

	/** The row that the list shows at that position, once the list has laid it out. */
	public static View shownRow(ListView list, int position) {
		// The child index is the position less the first visible position. For example, with rows
		// from 3 onward shown, position 5 is child 2, so the wait needs at least 3 children.
		waitFor("row " + position, () -> list.getChildCount() > position - list.getFirstVisiblePosition());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Clicks the list's row at that position, as a tap does. */
	public static void clickRow(AdapterView<?> list, int position) {
		// The position is also passed as the id, whatever the adapter's getItemId would give, and
		// the row is a freshly built adapter view.
		list.performItemClick(adapterRow(list, position), position, position);
		idle();
	}

	/** The dialog shown last, once it shows. */
	public static Dialog dialog() {
		// Only the latest dialog counts, and it must be showing. A dismissed latest dialog keeps
		// the wait going until another dialog shows or 10 s pass.
		waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the app's dialog that shows. */
	public static String dialogText() {
		// Needs the app's dialog layout with a pop_content text view. Any other dialog gives a
		// NullPointerException.
		return ((TextView) dialog().findViewById(R.id.pop_content)).getText().toString();
	}

	/** Clicks OK on the app's dialog that shows. */
	public static void confirm() {
		click(dialog().findViewById(R.id.ok));
	}

	/** Text of the last toast, ToastX's own view included. */
	public static String lastToast() {
		// Null when no toast has been shown yet.
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// A toast whose own view holds a toast_text view is read from there. Any other toast falls
		// back to the text that ShadowToast recorded.
		if (toast.getView() != null && toast.getView().findViewById(R.id.toast_text) != null) {
			return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** A small PNG picture in the screen's cache folder. */
	public static File photo(Activity screen, String name) throws Exception {
		File file = new File(screen.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 60 by 40 ARGB_8888 bitmap encoded as PNG. PNG is lossless, so the quality of 100
			// has no effect, and a file of the same name is overwritten.
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Runs one of the app's own requests with a main-looper handler; gives the message that the handler gets. */
	public static Message replyTo(Consumer<Handler> request) {
		// A one-element array lets the anonymous handler store a result that the wait lambda can
		// read, since captured locals must be effectively final.
		Message[] got = new Message[1];
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message is copied with Message.obtain because the looper recycles the
				// original once handleMessage returns, which would clear what and obj.
				got[0] = Message.obtain(msg);
			}
		});
		waitFor("a reply", () -> got[0] != null);
		return got[0];
	}

	/**
	 * A JSON object of the key/value pairs: a String[] value becomes an array, a JSON value stays
	 * as it is, any other value becomes its string.
	 */
	public static JsonObject json(Object... keysAndValues) {
		JsonObject object = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			String key = (String) keysAndValues[i];
			Object value = keysAndValues[i + 1];
			// The checks run in order: a String[] is not a JsonElement, and anything else, numbers
			// and null included, goes as a string. So json("quantity", 2) gives {"quantity":"2"},
			// and a null value gives "null".
			if (value instanceof String[]) {
				JsonArray array = new JsonArray();
				for (String item : (String[]) value) {
					array.add(item);
				}
				object.add(key, array);
			} else if (value instanceof JsonElement) {
				object.add(key, (JsonElement) value);
			} else {
				object.addProperty(key, String.valueOf(value));
			}
		}
		return object;
	}

	/** Posts one operation to the server with the key/value pairs (see json); fails unless it answers "2000". */
	public static JsonObject callServer(String operation, Object... keysAndValues) throws Exception {
		// Each call opens its own connection to the server's url plus /ServiceOperate.svc/ and the
		// operation name.
		HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + "/ServiceOperate.svc/" + operation)
				.openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(json(keysAndValues).toString().getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws IOException for an HTTP error status, so only a successful reply
		// is parsed. The body must be a JSON object with a status field.
		JsonObject reply = JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getAsJsonObject();
		// The failure message carries the operation and the whole reply, so a refusal shows what
		// the server answered.
		assertEquals(operation + ": " + reply, "2000", reply.get("status").getAsString());
		return reply;
	}

	/** A new phone number for each member of this JVM. */
	public static String newPhone() {
		// %08d pads the counter to eight digits after 139. The first call gives 13900000001, and
		// the twelfth gives 13900000012.
		return String.format("139%08d", ++nextPhone);
	}

	/** Registers the phone by SMS code with the password PASSWORD; gives the member_id. */
	public static String register(String phone) throws Exception {
		// The code request must come first, since RegisterCommit sends the code the server
		// recorded for this phone, which lastCode reads back.
		callServer("RegisterSMSVerification", "mobilephone_number", phone);
		// The password goes out as EncryptUtils.MD5To32 of PASSWORD, not as plain text.
		return callServer("RegisterCommit", "mobilephone_number", phone, "password", EncryptUtils.MD5To32(PASSWORD),
				"verification_code", server.lastCode(phone)).get("member_id").getAsString();
	}

	/** Stores the member as LoginActivity does after a login. */
	public static void login(String phone, String memberId) {
		// Both the shared preferences and UserManager's static fields are set, so code reading
		// either sees the same member. The nickname ends with the phone's last four digits; for
		// example, 13900000007 gives a name ending in 0007.
		AbSharedUtil.putString(MyApplication.getContext(), "USER_PHONE", phone);
		AbSharedUtil.putString(MyApplication.getContext(), "member_id", memberId);
		UserManager.setUserPhone(phone);
		UserManager.setMember_id(memberId);
		UserManager.setNickName("用户" + phone.substring(phone.length() - 4));
	}

	/** A new member, registered and logged in; gives its member_id. */
	public static String loggedIn() throws Exception {
		String phone = newPhone();
		String memberId = register(phone);
		login(phone, memberId);
		return memberId;
	}

	/** Buys quantity cards of the template, paid, as PayDetailActivity and the WeChat path do; gives the card_id. */
	public static String buyCard(String memberId, String templateId, int quantity) throws Exception {
		// Buying takes two steps: PrepareBuyCard returns an order number, and ConfirmBuyCard with
		// that order returns the card. The transaction_mode values are sent as they stand.
		String order = callServer("PrepareBuyCard", "card_template_id", templateId, "quantity", quantity, "member_id", memberId,
				"transaction_mode", "20").get("order_number").getAsString();
		return callServer("ConfirmBuyCard", "order_number", order, "key_id", "open-id", "transaction_mode", "30")
				.get("card_id").getAsString();
	}

	/** Gives number cards of unitPrice each from the card; gives the card_record_id of the gift. */
	public static String give(String cardId, String unitPrice, int number) throws Exception {
		// BigDecimal keeps the total exact: unitPrice 12.50 with number 3 gives 37.50. A unitPrice
		// that is not a number throws NumberFormatException.
		String total = new BigDecimal(unitPrice).multiply(BigDecimal.valueOf(number)).toPlainString();
		return callServer("GivingCard", "share_card_id", cardId, "share_unit_price", unitPrice, "share_number", number,
				"share_total_price", total).get("card_record_id").getAsString();
	}

	/** The id of the member's first card of the template. */
	public static String cardOf(String memberId, String templateId) throws Exception {
		// Reads page 0 with page_size -1 and returns the first card whose card_template_id
		// matches. If none matches, the test fails.
		for (JsonElement card : callServer("GetCardPackageList", "member_id", memberId, "current_page", "0", "page_size", "-1")
				.getAsJsonArray("data")) {
			if (templateId.equals(card.getAsJsonObject().get("card_template_id").getAsString())) {
				return card.getAsJsonObject().get("card_id").getAsString();
			}
		}
		throw new AssertionError("no card of " + templateId);
	}

	/** The id of the member's newest card. */
	public static String newestCard(String memberId) throws Exception {
		// Takes entry 0 of a first page of ten, so the answer depends on the order the server
		// lists cards in. An empty list throws IndexOutOfBoundsException.
		return callServer("GetCardPackageList", "current_page", "0", "page_size", "10", "member_id", memberId)
				.getAsJsonArray("data").get(0).getAsJsonObject().get("card_id").getAsString();
	}

	/** The card as the server has it now. */
	public static JsonObject cardInfo(String cardId) throws Exception {
		return callServer("GetCardInfo", "card_id", cardId).getAsJsonObject("data");
	}

	/** The member's card screen, once it shows the card. */
	public static MyCardDetailActivity myCardDetail(Intent intent) {
		MyCardDetailActivity detail = start(MyCardDetailActivity.class, intent);
		// Non-empty card_blance text is taken as the sign that the card info has reached the
		// screen.
		waitFor("card info", () -> text(detail, R.id.card_blance).length() > 0);
		return detail;
	}
}
