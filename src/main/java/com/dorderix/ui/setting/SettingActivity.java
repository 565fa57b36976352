/*
 * Drives a settings screen: fields bound by AbIocView annotations route row taps to the public
 * handler methods named in each click attribute, which open other screens, dial, copy text, check
 * for updates or log out. initListener registers an Umeng update listener that turns each
 * update-check result into the "has_new_ver" shared flag, the badge visibility and a toast.
 * initData reads the same flag, so the badge shows the last stored result without a new check.
 * checkVersion opens the app-wide wait view, and the listener dismisses it. Logging out clears
 * stored credentials, user info and the push alias, then finishes open activities.
 */
package com.dorderix.ui.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ab.util.AbSharedUtil;
import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.base.BaseFragmentActivity;
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.UserManager;
import com.dorderix.ui.account.ChangePsdActivity;
import com.dorderix.ui.account.NewRewardsActivity;
import com.dorderix.ui.start.StartActivity;
import com.dorderix.utils.ShareStringUtils;
import com.dorderix.utils.ToastX;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;

public class SettingActivity extends BaseActivity {

	@AbIocView(id = R.id.setting_login_out_btn)
	private Button mLoginOutBtn;
	/**
	 * Each click attribute names the method below that handles taps on this view, taking the
	 * tapped View as its argument.
	 */
	@AbIocView(click = "aboutUs", id = R.id.about_us_view)
	private View aboutUsView;
	@AbIocView(id = R.id.has_new_ver_txt)
	private TextView mHasNewVerTxt;
	@AbIocView(click = "feedback", id = R.id.feedback_view)
	private View feedBackView;
	@AbIocView(click = "changePassword", id = R.id.change_password_view)
	private View changePasswordView;
	@AbIocView(click = "checkVersion", id = R.id.check_version_view)
	private View checkVersionView;
	@AbIocView(click = "tel", id = R.id.tel)
	private View tel;
	@AbIocView(click = "copyWeiXinCode", id = R.id.weixin)
	private View weixin;
	@AbIocView(click = "checkNewExclusive", id = R.id.new_exclusive_view)
	private View newExclusive;
	@AbIocView(id = R.id.new_exclusive_img)
	private ImageView newExclusiveImg;

	@Override
	public void initView() {
		initBackLayout();
		initData();
	}

	@Override
	public void initListener() {
		// Registered through a static call on UmengUpdateAgent, so the result of update(this) in
		// checkVersion arrives here.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Dismissed before the switch so the wait view from checkVersion closes for every
				// status, including any status no case handles, which does nothing else.
				MyApplication.getContext().dimissWaitView();
				switch (updateStatus) {
				case 0: // has update
					// Persisting true lets initData show the badge on later visits without
					// checking again.
					AbSharedUtil.putBoolean(MyApplication.getContext(),
							"has_new_ver", true);
					mHasNewVerTxt.setVisibility(View.VISIBLE);
					// Shown explicitly because checkVersion turns the library's automatic popup
					// off.
					UmengUpdateAgent.showUpdateDialog(SettingActivity.this,
							updateInfo);
					break;
				case 1: // has no update
					AbSharedUtil.putBoolean(MyApplication.getContext(),
							"has_new_ver", false);
					mHasNewVerTxt.setVisibility(View.GONE);
					try {
						// Formats is_new_version with the installed versionName read from the
						// package manager; either lookup failure is only logged, so no toast
						// appears.
						Toast.makeText(
								SettingActivity.this,
								getResources().getString(
										R.string.is_new_version,
										getPackageManager().getPackageInfo(
												getPackageName(), 0).versionName),
								Toast.LENGTH_SHORT).show();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					break;
				case 2: // none wifi
					Toast.makeText(SettingActivity.this, "没有wifi连接， 只在wifi下更新",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(SettingActivity.this, R.string.check_network,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}

		});
	}

	@Override
	public void initData() {
		setTitleText("设置");

		// Defaults to false, hiding the badge, until an update check has stored a result.
		if (AbSharedUtil.getBoolean(MyApplication.getContext(), "has_new_ver",
				false)) {
			mHasNewVerTxt.setVisibility(View.VISIBLE);
		} else {
			mHasNewVerTxt.setVisibility(View.GONE);
		}

		// The new exclusive row is visible only when ShareStringUtils.hasGetRewards() returns
		// true.
		if (!ShareStringUtils.hasGetRewards()) {
			newExclusive.setVisibility(View.GONE);
		} else {
			newExclusive.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_setting;
	}

	public void aboutUs(View v) {
		baseStartActivity(AboutUsActivity.class);
	}

	public void feedback(View v) {
		baseStartActivity(MyFeedBackActivity.class);
	}

	public void checkVersion(View v) {
		MyApplication.getContext().showWaitView(MyApplication.getContext(),
				null, null);
		// Must come before update so this check uses the listener instead of the library's own
		// dialog.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.update(this);
	}

	public void tel(View v) {
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
		Intent intent = new Intent(
				"android.intent.action.DIAL",
				Uri.parse("tel:010-55501234"));
		startActivity(intent);
	}

	@SuppressLint("NewApi")
	public void copyWeiXinCode(View v) {
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the account name as plain text and confirms it with a toast.
		cm.setText("示例号");
		ToastX.show("微信公众号\"示例号\"已复制到剪切板");
	}

	public void checkLogin(View v) {
		LoginManager.getInstance().isLogin(true);
	}

	public void checkNewExclusive(View v) {
		baseStartActivity(NewRewardsActivity.class);
	}

	public void changePassword(View v) {
		// The password screen opens only when isLogin(true) returns true.
		boolean isLogin = LoginManager.getInstance().isLogin(true);
		if (isLogin) {
			baseStartActivity(ChangePsdActivity.class);
		}
	}

	public void logout(View v) {
		logoutDialog();
	}

	private void logoutDialog() {
		// The confirmation dialog is built only for a logged-in user; otherwise the tap does
		// nothing here.
		boolean isLogin = LoginManager.getInstance().isLogin(true);
		if (isLogin) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要注销当前帐号？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Nulling the stored password and member_id, then clearing
							// UserManager, removes the saved login from shared preferences and
							// memory.
							AbSharedUtil.putString(MyApplication.getContext(),
									"password", null);
							AbSharedUtil.putString(MyApplication.getContext(),
									"member_id", null);
							UserManager.getInstance().clearUserInfo();
							// An empty alias detaches this device from the logged-out user's JPush
							// alias.
							JPushInterface.setAlias(
									MyApplication.getContext(), "", null);
							// Runs last, after all stored login state is cleared.
							doExit();
							builder.create().dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							builder.create().dismiss();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * 注销时关闭除启动页以外的所有界面
	 */
	private void doExit() {

		List<BaseActivity> list = MyApplication.getContext()
				.getActivityStack();
		if (list != null && !list.isEmpty()) {

			// Finishes every tracked BaseActivity except StartActivity instances, so StartActivity
			// remains open.
			for (BaseActivity baseActivity : list) {
				if (!(baseActivity instanceof StartActivity)) {
					baseActivity.finish();
				}
			}
		}

		List<BaseFragmentActivity> fragmentList = MyApplication.getContext()
				.getFragmentActivityStack();
		if (fragmentList != null && !fragmentList.isEmpty()) {

			// Fragment-based activities are all finished, with no StartActivity exception.
			for (BaseFragmentActivity baseFragmentActivity : fragmentList) {
				baseFragmentActivity.finish();
			}
		}
	}

}
