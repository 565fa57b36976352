/*
 * Walks the account screens as a user would. It covers registering by code on the login screen or
 * through RegisterActivity and IdentifyCodeActivity, logging in with right and wrong passwords,
 * resetting and changing a password, the agreement pages and the eye icon. Each flow starts its
 * screens itself, follows the intents they start and hands result code 10 back up the chain, since
 * Robolectric does not deliver results on its own. Screen state is judged by visibility, enabled
 * state, the last toast or dialog, and whether a screen is finishing. The verification code comes
 * from server.lastCode.
 */
package com.dorderix.ui.account;

import static com.dorderix.ui.account.Accounts.byText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.dorderix.AppTestBase;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.UserManager;
import com.dorderix.logic.interfaces.ILoginCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

public class AccountTest extends AppTestBase {

	@Test
	public void unknownPhoneRegistersOnLoginScreenWithCodeThenLogsIn() {
		String phone = "13900000001";
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.user_name_edit, phone);
		// Typing an unregistered phone switches the screen to register mode once the check
		// returns: the code row shows, the commit button's text changes, the forgot-password link
		// hides and a dialog appears.
		waitFor("register mode", () -> login.findViewById(R.id.ver_layout).getVisibility() == View.VISIBLE);
		assertEquals("注册", text(login, R.id.commit_btn));
		assertEquals(View.GONE, login.findViewById(R.id.forget_psd_txt).getVisibility());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		confirm();

		// The agreement checkbox gates the commit button: unticking disables it, and ticking again
		// enables it, leaving it ticked for the rest of the test.
		click(login, R.id.register_chechbox);
		assertFalse(login.findViewById(R.id.commit_btn).isEnabled());
		click(login, R.id.register_chechbox);
		assertTrue(login.findViewById(R.id.commit_btn).isEnabled());

		type(login, R.id.psd_edit, "abc123");
		// A commit with no code is refused at once; the toast is read with no wait.
		click(login, R.id.commit_btn);
		assertEquals("请输入验证码!", lastToast());
		click(login, R.id.get_ver_btn);
		waitFor("sms sent", () -> "短信验证码已发送".equals(lastToast()));
		// View.performClick calls the listener even when the view is disabled, so the second click
		// still reaches the screen and brings the voice code.
		assertFalse(login.findViewById(R.id.get_ver_btn).isEnabled());
		click(login, R.id.get_ver_btn);
		waitFor("voice sent", () -> "语音验证码已发送".equals(lastToast()));

		// wrong changes only the first digit, so the code keeps its length but no longer matches.
		type(login, R.id.ver_edit, wrong(server.lastCode(phone)));
		click(login, R.id.commit_btn);
		waitFor("wrong code refused", () -> "验证码错误或已过期".equals(lastToast()));
		type(login, R.id.ver_edit, server.lastCode(phone));
		click(login, R.id.commit_btn);
		waitFor("registered and logged in", login::isFinishing);
		assertEquals(phone, UserManager.getUserPhone());
		// Registration also sets the push alias to the new member_id.
		assertEquals(UserManager.getMember_id(), JPushInterface.getAlias());
	}

	/** Login → 新用户注册 → RegisterActivity → IdentifyCodeActivity, result 10 handed back, which logs in. */
	private void registerThroughScreens(String phone, String password) throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// The click is not followed by idle. The started activity is recorded at once, so started
		// finds it.
		byText(login, "新用户注册").performClick();
		Intent toRegister = started(login);
		RegisterActivity register = (RegisterActivity) follow(toRegister);
		// An empty phone, then a three-letter password, are each refused with their string
		// resources. The toasts are read with no wait.
		click(register, R.id.register_next_btn);
		assertEquals(login.getString(R.string.username_is_empty), lastToast());
		type(register, R.id.register_username_edit, phone);
		type(register, R.id.register_psd_edit, "abc");
		click(register, R.id.register_next_btn);
		assertEquals(login.getString(R.string.password_is_error), lastToast());
		type(register, R.id.register_psd_edit, password);
		click(register, R.id.register_next_btn);
		// peekNextStartedActivity looks without taking, so the intent is still there for started
		// on the next line.
		waitFor("code sent", () -> shadowOf(register).peekNextStartedActivity() != null);
		Intent toIdentify = started(register);
		IdentifyCodeActivity identify = (IdentifyCodeActivity) follow(toIdentify);
		click(identify, R.id.identify_commit);
		assertEquals("请输入验证码!", lastToast());
		type(identify, R.id.identify_input_code_edit, server.lastCode(phone));
		click(identify, R.id.identify_commit);
		waitFor("registered", identify::isFinishing);
		assertEquals("注册成功", lastToast());

		// Results go back innermost first. IdentifyCodeActivity's result makes RegisterActivity
		// finish, and RegisterActivity's result then makes LoginActivity log in and finish.
		handBack(identify, register, toIdentify);
		assertTrue(register.isFinishing());
		handBack(register, login, toRegister);
		waitFor("logged in", login::isFinishing);
		assertEquals(phone, UserManager.getUserPhone());
	}

	private static void handBack(Activity from, Activity to, Intent request) {
		// Every screen in these chains must finish with result code 10 before its result is handed
		// back.
		assertEquals(10, shadowOf(from).getResultCode());
		handBackResult(from, to, request);
	}

	@Test
	public void registeredMemberLogsInAndWrongPasswordShowsServerMsg() throws Exception {
		String phone = "13900000002";
		registerThroughScreens(phone, "abc123");
		// Clears the login that registration made, so the login screen starts logged out.
		UserManager.getInstance().clearUserInfo();

		final List<String> calls = new ArrayList<String>();
		ILoginCallBack callBack = new ILoginCallBack() {
			public void isLogin(String user_id) { calls.add("login " + user_id); }
			public void loginCancel() { calls.add("cancel"); }
			public void loginError(String error) { calls.add("error " + error); }
		};
		// LoginManager is a singleton, so the callback is removed in finally to keep it from
		// hearing later tests.
		LoginManager.getInstance().addLoginCallBack(callBack);
		try {
			LoginActivity login = start(LoginActivity.class);
			click(login, R.id.commit_btn);
			assertEquals(login.getString(R.string.username_is_empty), lastToast());
			// A number starting with 2 is refused as soon as it is typed, without a commit.
			type(login, R.id.user_name_edit, "23900000002");
			assertEquals("请输入正确的手机号码", lastToast());
			type(login, R.id.user_name_edit, phone);
			// Waits for the phone check to finish. Once wait_bar hides, a registered phone leaves
			// the code row hidden.
			waitFor("login mode", () -> login.findViewById(R.id.wait_bar).getVisibility() != View.VISIBLE);
			assertEquals(View.GONE, login.findViewById(R.id.ver_layout).getVisibility());
			click(login, R.id.commit_btn);
			assertEquals(login.getString(R.string.password_is_empty), lastToast());
			type(login, R.id.psd_edit, "abc");
			click(login, R.id.commit_btn);
			assertEquals(login.getString(R.string.password_is_error), lastToast());
			type(login, R.id.psd_edit, "abc999");
			click(login, R.id.commit_btn);
			waitFor("refused", () -> "密码错误".equals(lastToast()));
			assertFalse(login.isFinishing());
			type(login, R.id.psd_edit, "abc123");
			click(login, R.id.commit_btn);
			waitFor("logged in", login::isFinishing);
			// The callback hears the refused attempt, then the login with the member's id, in that
			// order and nothing else.
			assertEquals("[error 密码错误, login " + UserManager.getMember_id() + "]", calls.toString());
			// The password is not stored in shared preferences, while member_id is.
			assertEquals(null, AbSharedUtil.getString(MyApplication.getContext(), "password"));
			assertEquals(UserManager.getMember_id(), AbSharedUtil.getString(MyApplication.getContext(), "member_id"));
		} finally {
			LoginManager.getInstance().removeLoginCallBack(callBack);
		}
	}

	@Test
	public void forgottenPasswordIsResetByCodeAndLogsIn() throws Exception {
		String phone = "13900000003";
		register(phone);
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.forget_psd_txt);
		Intent toFind = started(login);
		FindPasswordActivity find = (FindPasswordActivity) follow(toFind);
		// An unregistered number is refused by the server before any code screen opens.
		type(find, R.id.find_psd_username_edit, "13900000999");
		byText(find, "获取验证码").performClick();
		waitFor("unknown phone refused", () -> "该手机号未注册".equals(lastToast()));
		type(find, R.id.find_psd_username_edit, phone);
		byText(find, "获取验证码").performClick();
		waitFor("code sent", () -> shadowOf(find).peekNextStartedActivity() != null);
		Intent toIdentify = started(find);
		IdentifyCodeActivity identify = (IdentifyCodeActivity) follow(toIdentify);
		type(identify, R.id.identify_input_code_edit, server.lastCode(phone));
		click(identify, R.id.identify_commit);
		// With the right code but no new password, the empty-password check refuses the commit.
		assertEquals(login.getString(R.string.password_is_empty), lastToast());
		type(identify, R.id.identify_new_psd_edit, "xyz789");
		type(identify, R.id.identify_input_code_edit, wrong(server.lastCode(phone)));
		click(identify, R.id.identify_commit);
		waitFor("wrong code refused", () -> "验证码错误或已过期".equals(lastToast()));
		type(identify, R.id.identify_input_code_edit, server.lastCode(phone));
		click(identify, R.id.identify_commit);
		waitFor("reset", identify::isFinishing);

		// Handing the results back to FindPasswordActivity and then to LoginActivity fills the
		// login's password field with the new password and logs in.
		handBack(identify, find, toIdentify);
		handBack(find, login, toFind);
		assertEquals("xyz789", text(login, R.id.psd_edit));
		waitFor("logged in", login::isFinishing);
		assertEquals(phone, UserManager.getUserPhone());
	}

	@Test
	public void changePasswordRefusesWrongOldPassword() throws Exception {
		String phone = "13900000004";
		register(phone);
		Accounts.login(phone, "abc123");
		ChangePsdActivity change = start(ChangePsdActivity.class);
		click(change, R.id.change_psd_btn);
		assertEquals(change.getString(R.string.password_is_empty), lastToast());
		type(change, R.id.old_psd_edit, "abc999");
		type(change, R.id.new_psd_edit, "new456");
		click(change, R.id.change_psd_btn);
		waitFor("refused", () -> "原密码错误".equals(lastToast()));
		// The refusal must leave the latest dialog closed and the screen open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(change.isFinishing());
		type(change, R.id.old_psd_edit, "abc123");
		click(change, R.id.change_psd_btn);
		waitFor("changed", change::isFinishing);
		assertEquals("密码修改成功.", lastToast());
		// The new password is not kept in shared preferences either.
		assertEquals(null, AbSharedUtil.getString(MyApplication.getContext(), "password"));

		UserManager.getInstance().clearUserInfo();
		Accounts.login(phone, "new456");
	}

	@Test
	public void agreementPagesLoadTheirAssets() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.new_login_xieyi_txt);
		Activity register = follow(started(login));
		assertEquals(RegisterHtmlActivity.class, register.getClass());
		// The WebView shadow only records the url it was asked to load. The loop below reads the
		// asset files themselves to check that they exist and contain the same word as the title.
		assertEquals("file:///android_asset/zhuche.html", shadowOf((WebView) register.findViewById(R.id.xieyi_webview)).getLastLoadedUrl());
		XieYiHtmlActivity xieyi = start(XieYiHtmlActivity.class);
		assertEquals("协议", text(xieyi, R.id.title_name));
		assertEquals("file:///android_asset/shoukuan.html", shadowOf((WebView) xieyi.findViewById(R.id.xieyi_webview)).getLastLoadedUrl());
		for (String page : new String[] { "zhuche.html", "shoukuan.html" }) {
			assertTrue(new String(xieyi.getAssets().open(page).readAllBytes(), "UTF-8").contains("协议"));
		}
	}

	@Test
	public void registerModeResendGetsARegistrationCode() {
		String phone = "13900000005";
		IdentifyCodeActivity identify = start(IdentifyCodeActivity.class,
				intent("username", phone, "password", PASSWORD).putExtra("is_from_register", true));
		// Sixty seconds of looper time run before the resend click, so anything the screen
		// scheduled within that span has fallen due.
		idleSeconds(60);
		click(identify, R.id.identify_reget_btn);
		waitFor("voice code sent", () -> "语音验证码已发送".equals(lastToast()));
		type(identify, R.id.identify_input_code_edit, server.lastCode(phone));
		click(identify, R.id.identify_commit);
		waitFor("registered", identify::isFinishing);
		assertEquals("注册成功", lastToast());
	}

	@Test
	public void eyeIconShowsThePasswordAsText() {
		LoginActivity login = start(LoginActivity.class);
		// After two clicks on the eye icon the field is in visible-password text mode, and the
		// same holds on RegisterActivity.
		click(login, R.id.hide_img);
		click(login, R.id.hide_img);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((TextView) login.findViewById(R.id.psd_edit)).getInputType());
		RegisterActivity register = start(RegisterActivity.class);
		click(register, R.id.register_hide_btn);
		click(register, R.id.register_hide_btn);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((TextView) register.findViewById(R.id.register_psd_edit)).getInputType());
	}

	private static String wrong(String code) {
		// Flips only the first digit between 0 and 1: 123456 gives 023456, and 012345 gives
		// 112345. An empty code throws StringIndexOutOfBoundsException.
		return (code.charAt(0) == '0' ? "1" : "0") + code.substring(1);
	}

	@Test
	public void newLoginRegisterOpensWithItsProgress() {
		NewLoginRegisterActivity screen = start(NewLoginRegisterActivity.class);
		// The progress bar reads 60 as soon as the screen is set up, with no idle.
		assertEquals(60, ((android.widget.ProgressBar) screen.findViewById(R.id.my_progressbar)).getProgress());
	}
}
