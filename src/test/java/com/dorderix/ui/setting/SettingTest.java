/*
 * Exercises the settings, logout, feedback, personal-data, my-page and user-info screens against
 * the test backend. Most tests register a phone, log in through Accounts, and then click views and
 * inspect the intents, toasts and dialogs that follow. Member state lives in UserManager and
 * shared preferences, so the tests read it back from there and sometimes re-login to prove the
 * server kept a change. The photo flows chain a popup choice, a pick or camera intent, a result
 * fed back through Robolectric shadows, a crop screen and an upload. MediaScan is registered under
 * the media authority so the camera path gets an answer to its file scan.
 */
package com.dorderix.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.ab.util.AbSharedUtil;
import com.dorderix.AppTestBase;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.logic.UserManager;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.account.Accounts;
import com.dorderix.ui.account.ChangePsdActivity;
import com.dorderix.ui.account.CropImageActivity;
import com.dorderix.ui.account.LoginActivity;
import com.dorderix.ui.account.NewRewardsActivity;
import com.dorderix.ui.account.NickNameActivity;
import com.dorderix.ui.account.RegisterHtmlActivity;
import com.dorderix.ui.account.UserInfoActivity;
import com.dorderix.ui.my.MyActivity;
import com.dorderix.ui.start.StartActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import java.io.File;

public class SettingTest extends AppTestBase {

	@Test
	public void settingEntriesDoTheirWork() throws Exception {
		// The new-exclusive entry is visible here, with a member logged in; opens returns the
		// class name of the screen a click starts.
		register("13800000001");
		Accounts.login("13800000001", "abc123");
		SettingActivity setting = start(SettingActivity.class);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.new_exclusive_view).getVisibility());
		assertEquals(NewRewardsActivity.class.getName(), opens(setting, R.id.new_exclusive_view));
		assertEquals(MyFeedBackActivity.class.getName(), opens(setting, R.id.feedback_view));
		assertEquals(ChangePsdActivity.class.getName(), opens(setting, R.id.change_password_view));
		// The about screen is actually created with follow so its own views can be checked and
		// clicked.
		click(setting, R.id.about_us_view);
		Activity about = follow(started(setting));
		assertEquals("当前版本 v1.0", text(about, R.id.current_version));
		assertEquals(RegisterHtmlActivity.class.getName(), opens(about, R.id.terms));

		// The version check ends in a toast and a dismissed progress dialog, and it leaves the
		// new-version marker hidden.
		click(setting, R.id.check_version_view);
		assertEquals("当前已是最新版本 1.0", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, setting.findViewById(R.id.has_new_ver_txt).getVisibility());

		// The phone entry only opens the dialer with ACTION_DIAL and does not place a call.
		click(setting, R.id.tel);
		Intent dial = started(setting);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-55501234", dial.getDataString());
		// The WeChat entry copies the account name to the system clipboard.
		click(setting, R.id.weixin);
		ClipboardManager clip = (ClipboardManager) setting.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("示例号", clip.getText().toString());
	}

	@Test
	public void logoutClearsTheMemberAndClosesAllButTheStart() throws Exception {
		register("13800000002");
		Accounts.login("13800000002", "abc123");
		StartActivity start = start(StartActivity.class);
		MainActivity main = start(MainActivity.class);
		SettingActivity setting = start(SettingActivity.class);
		click(setting, R.id.setting_login_out_btn);
		// Logout is confirmed through an alert; only its positive button runs the logout.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(null, UserManager.getUserPhone());
		assertEquals(null, AbSharedUtil.getString(MyApplication.getContext(), "password"));
		assertEquals(null, AbSharedUtil.getString(MyApplication.getContext(), "member_id"));
		assertEquals("", JPushInterface.getAlias());
		assertTrue(setting.isFinishing());
		assertTrue(main.isFinishing());
		assertFalse(start.isFinishing());

		// Once logged out, a member-only entry is routed to the login. That login is started
		// through the application, so it is read with startedByApp.
		SettingActivity again = start(SettingActivity.class);
		click(again, R.id.change_password_view);
		assertEquals(LoginActivity.class.getName(), screen(startedByApp()));
	}

	@Test
	public void feedbackSendsOnlyText() {
		MyFeedBackActivity feedback = start(MyFeedBackActivity.class);
		// The reply count is taken first because earlier sends may already be in the default
		// conversation. The new reply is then found at index replies.
		int replies = new FeedbackAgent(feedback).getDefaultConversation().getReplyList().size();
		click(feedback, R.id.send_feedback);
		// An empty send must add no reply and show no toast, even after two idle seconds.
		idleSeconds(2);
		assertEquals(replies, new FeedbackAgent(feedback).getDefaultConversation().getReplyList().size());
		assertEquals(null, lastToast());

		type(feedback, R.id.feedback_edit, "希望增加更多商家");
		click(feedback, R.id.send_feedback);
		// The reply is appended and the edit box cleared at once. The thank-you toast, the sent
		// status and the closed dialog only appear after the looper runs.
		assertEquals("希望增加更多商家", new FeedbackAgent(feedback).getDefaultConversation().getReplyList().get(replies).content);
		assertEquals("", text(feedback, R.id.feedback_edit));
		idleSeconds(1);
		assertEquals("谢谢您提出的宝贵意见.", lastToast());
		assertEquals(Reply.STATUS_SENT, new FeedbackAgent(feedback).getDefaultConversation().getReplyList().get(replies).status);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void personalDataChangesReachTheServer() throws Exception {
		String phone = "13800000003";
		register(phone);
		Accounts.login(phone, "abc123");
		PersonalDataActivity data = start(PersonalDataActivity.class);
		assertEquals(phone, text(data, R.id.personal_data_tel));
		// The default nickname ends with the phone's last four digits, so 13800000003 yields
		// 用户0003.
		assertEquals("用户0003", text(data, R.id.personal_data_name));

		click(data, R.id.personal_data_name_layout);
		NickNameActivity nick = (NickNameActivity) follow(started(data));
		assertEquals("用户0003", text(nick, R.id.modify_name_edit));
		// A blank nickname is refused with a toast and the nickname screen stays open.
		type(nick, R.id.modify_name_edit, " ");
		click(nick, R.id.modify_name_commit);
		waitFor("empty name refused", () -> "昵称不能为空".equals(lastToast()));
		type(nick, R.id.modify_name_edit, "小明");
		click(nick, R.id.modify_name_commit);
		// A successful change finishes the nickname screen; the data screen shows the new name
		// afterwards.
		waitFor("name changed", nick::isFinishing);

		click(data, R.id.personal_data_sex_layout);
		// Choosing male shows 男 locally and is stored as "1" on the server, as checked after the
		// re-login.
		ShadowDialog.getLatestDialog().findViewById(R.id.sex_male).performClick();
		assertEquals("男", text(data, R.id.personal_data_sex));
		assertEquals("小明", text(data, R.id.personal_data_name));
		click(data, R.id.personal_data_birthday_layout);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so (1991, 4, 3) is shown as 1991-5-3: the month plus
		// one, without zero padding.
		picker.updateDate(1991, 4, 3);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("1991-5-3", text(data, R.id.personal_data_birthday));

		click(data, R.id.personal_data_image_layout);
		popup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		// The personal-data picker uses ACTION_PICK. The returned file URI leads to a crop intent
		// carrying the file path in PATH, and the crop's own result is forwarded back to trigger
		// the upload.
		Intent pick = started(data);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = photo(data, "photo.png");
		shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent toCrop = started(data);
		assertEquals(photo.getPath(), toCrop.getStringExtra("PATH"));
		CropImageActivity crop = (CropImageActivity) follow(toCrop);
		click(crop, R.id.okBtn);
		shadowOf(data).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		// The upload is asynchronous; it succeeds once the head image points under the server's
		// /files/ path.
		waitFor("head image uploaded", () -> UserManager.getHeadImage() != null && UserManager.getHeadImage().startsWith(server.getUrl() + "/files/"));
		String head = UserManager.getHeadImage();

		// Dropping local user info and logging in again reloads everything from the server, so
		// these checks prove each change was saved remotely.
		UserManager.getInstance().clearUserInfo();
		Accounts.login(phone, "abc123");
		assertEquals("小明", UserManager.getNickName());
		assertEquals("1", UserManager.getSex());
		assertEquals("1991-5-3", UserManager.getBirthday());
		assertEquals(head, UserManager.getHeadImage());
	}

	private static PopupWindow popup() {
		// The popups are tracked on the application context's shadow, and the latest one is the
		// menu just opened.
		return shadowOf(MyApplication.getContext()).getLatestPopupWindow();
	}

	@Test
	public void aClosedMyPageNoLongerFollowsTheLogin() throws Exception {
		String phone = newPhone();
		register(phone);
		ActivityController<MyActivity> my = Robolectric.buildActivity(MyActivity.class).setup();
		// A my page that has been paused, stopped and destroyed must not react to a later login;
		// its name stays at the not-logged-in text.
		my.pause().stop().destroy();
		Accounts.login(phone, PASSWORD);
		assertEquals("未登录", text(my.get(), R.id.user_name));
	}

	@Test
	public void myPageFollowsTheLoginAndUserInfoPicksAHeadImage() throws Exception {
		register("13800000004");
		MyActivity my = start(MyActivity.class);
		assertEquals("未登录", text(my, R.id.user_name));
		assertEquals("登录", text(my, R.id.setting_login_out_btn));
		// While logged out, the personal-data entry leads to the login instead.
		click(my, R.id.personal_data_view);
		assertEquals(LoginActivity.class.getName(), screen(startedByApp()));
		Accounts.login("13800000004", "abc123");
		// The same open my page updates its name and button text as soon as the login happens.
		assertEquals("13800000004", text(my, R.id.user_name));
		assertEquals("注销登录", text(my, R.id.setting_login_out_btn));
		assertEquals(PersonalDataActivity.class.getName(), opens(my, R.id.personal_data_view));
		assertEquals(SettingActivity.class.getName(), opens(my, R.id.setting_view));
		assertEquals(AboutUsActivity.class.getName(), opens(my, R.id.about_us_view));
		click(my, R.id.setting_login_out_btn);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(null, UserManager.getUserPhone());
		// Logging out from the my page finishes it.
		assertTrue(my.isFinishing());

		UserInfoActivity info = start(UserInfoActivity.class);
		click(info, R.id.user_image_layout);
		// On UserInfoActivity the switch button opens a second popup, and its pick uses
		// ACTION_GET_CONTENT rather than ACTION_PICK.
		popup().getContentView().findViewById(R.id.btn_switch_photo).performClick();
		popup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = started(info);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A documents content URI that does not resolve to a file on storage ends in a toast, and
		// nothing more is started.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media.documents/image/1")));
		assertEquals("未在存储卡中找到这个文件", lastToast());
	}

	@Test
	public void cameraPhotoGoesToCropAfterTheScreenIsRecreated() throws Exception {
		loggedIn();
		// The camera path needs mounted external storage and a media provider to answer its scan.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		ActivityController<PersonalDataActivity> data = Robolectric.buildActivity(PersonalDataActivity.class).setup();
		click(data.get(), R.id.personal_data_image_layout);
		popup().getContentView().findViewById(R.id.btn_take_photo).performClick();
		cropsAfterRecreation(data);
		ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class).setup();
		click(info.get(), R.id.user_image_layout);
		popup().getContentView().findViewById(R.id.btn_switch_photo).performClick();
		popup().getContentView().findViewById(R.id.btn_take_photo).performClick();
		cropsAfterRecreation(info);
	}

	/** The camera's result, handed to the screen recreated meanwhile, goes on to the crop with the photo file. */
	private static void cropsAfterRecreation(ActivityController<? extends Activity> screen) {
		// The camera was started for a result, so its request code is needed to deliver the
		// answer.
		IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Recreation replaces the activity instance. The returned result carries no data, so the
		// photo file path must survive through the recreated screen itself.
		Activity again = screen.recreate().get();
		shadowOf(again).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		// The crop must receive the path of a photo file that really exists.
		assertTrue(new File(started(again).getStringExtra("PATH")).exists());
	}

	/** The media provider's file scan, which Android runs on a camera intent's file (targetSdkVersion 22). */
	public static class MediaScan extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
