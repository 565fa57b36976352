/*
 * Shows the personal page: login state, avatar, and entries that open profile, password, rewards,
 * about, feedback and settings screens, plus dialing, clipboard copy and an update check. initData
 * refreshes the name, the login button text, the new-version badge and the reward entry. It runs
 * at start, and again after a login or a cancelled login, because the activity registers as a
 * LoginManager callback until onDestroy. The Umeng update listener stores has_new_ver, which
 * initData reads back later. Confirming logout clears the stored credentials and user info, resets
 * the JPush alias and finishes the tracked activities except StartActivity instances.
 */
package com.dorderix.ui.my;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.view.KeyEvent;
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
import com.dorderix.logic.interfaces.ILoginCallBack;
import com.dorderix.ui.account.ChangePsdActivity;
import com.dorderix.ui.account.NewRewardsActivity;
import com.dorderix.ui.setting.AboutUsActivity;
import com.dorderix.ui.setting.MyFeedBackActivity;
import com.dorderix.ui.setting.PersonalDataActivity;
import com.dorderix.ui.setting.SettingActivity;
import com.dorderix.ui.start.StartActivity;
import com.dorderix.utils.ShareStringUtils;
import com.dorderix.utils.ToastX;
import com.dorderix.view.RoundImageView;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.List;

/**
 * 个人界面
 *
 */
public class MyActivity extends BaseActivity implements ILoginCallBack {
	// 发微信视图
	@AbIocView(click = "copyWeiXinCode", id = R.id.weixin)
	private View weixin;
	// 点击电话图片跳转拨号界面
	@AbIocView(click = "tel", id = R.id.tel)
	private View tel;
	// 用户头像
	@AbIocView(click = "checkLogin", id = R.id.user_icon)
	private RoundImageView userIcon;
	// 用户名
	@AbIocView(click = "checkLogin", id = R.id.user_name)
	private TextView userName;
	// 个人资料视图
	@AbIocView(click = "personalData", id = R.id.personal_data_view)
	private View personalDataView;
	// 新人奖励视图
	@AbIocView(click = "checkNewExclusive", id = R.id.new_exclusive_view)
	private View newExclusive;
	@AbIocView(id = R.id.new_exclusive_img)
	private ImageView newExclusiveImg;

	// 修改密码视图
	@AbIocView(click = "changePassword", id = R.id.change_password_view)
	private View changePasswordView;
	// 关于我们视图
	@AbIocView(click = "aboutUs", id = R.id.about_us_view)
	private View aboutUsView;
	// 意见反馈视图
	@AbIocView(click = "feedback", id = R.id.feedback_view)
	private View feedBackView;
	// 检查版本视图
	@AbIocView(click = "checkVersion", id = R.id.check_version_view)
	private View checkVersionView;
	/**
	 * Badge shown when has_new_ver is true. The update listener sets it, and initData restores it
	 * on later visits.
	 */
	@AbIocView(id = R.id.has_new_ver_txt)
	private TextView mHasNewVerTxt;
	// 设置视图
	@AbIocView(click = "goToSettingActivity", id = R.id.setting_view)
	private View settingView;
	// 登录/注销登录按钮
	@AbIocView(id = R.id.setting_login_out_btn)
	private Button mLoginOutBtn;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_my;
	}

	@Override
	public void initView() {
		userIcon.setDefaultWidth(84);
	}

	@Override
	public void initListener() {
		initBackLayout();

		initData();

		// Every update check ends here. The wait view shown by checkVersion is dismissed first for
		// every status, including status codes the switch does not handle.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				MyApplication.getContext().dimissWaitView();
				switch (updateStatus) {
				case 0: // has update
					// Persisting the flag lets initData show the badge on later visits without
					// running a new check.
					AbSharedUtil.putBoolean(MyApplication.getContext(), "has_new_ver", true);
					mHasNewVerTxt.setVisibility(View.VISIBLE);
					UmengUpdateAgent.showUpdateDialog(MyActivity.this, updateInfo);
					break;
				case 1: // has no update
					AbSharedUtil.putBoolean(MyApplication.getContext(), "has_new_ver", false);
					mHasNewVerTxt.setVisibility(View.GONE);
					try {
						// If the string resource or this app's package info cannot be found, the
						// toast is skipped and only the stack trace is printed.
						Toast.makeText(MyActivity.this, getResources().getString(R.string.is_new_version, getPackageManager().getPackageInfo(getPackageName(), 0).versionName),
								Toast.LENGTH_SHORT).show();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					break;
				case 2: // none wifi
					Toast.makeText(MyActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(MyActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		// Registering keeps the page in step with login changes: isLogin and loginCancel below
		// call initData again.
		LoginManager.getInstance().addLoginCallBack(this);
		if (!LoginManager.getInstance().isLogin()) {
			userName.setText("未登录");
			mLoginOutBtn.setText("登录");
		} else {
			userName.setText(UserManager.getUserPhone() + "");
			mLoginOutBtn.setText("注销登录");
		}
		if (AbSharedUtil.getBoolean(MyApplication.getContext(), "has_new_ver", false)) {
			mHasNewVerTxt.setVisibility(View.VISIBLE);
		} else {
			mHasNewVerTxt.setVisibility(View.GONE);
		}
		if (!ShareStringUtils.hasGetRewards()) {
			newExclusive.setVisibility(View.GONE);
		} else {
			newExclusive.setVisibility(View.VISIBLE);
		}
	}

	// 打电话视图点击
	public void tel(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000"));
		startActivity(intent);
	}

	@SuppressLint("NewApi")
	// 发微信
	public void copyWeiXinCode(View v) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboard.setText("纷卡");
		ToastX.show("微信公众号\"纷卡\"已复制到剪切板");
	}

	public void checkLogin(View v) {
		// The avatar and the name both call this. Its return value is ignored here, unlike
		// personalData and changePassword, which open their screens only when it is true.
		LoginManager.getInstance().isLogin(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The avatar is reloaded on each resume, so a picture changed on another screen shows on
		// return. With no stored image the view keeps what it already shows.
		if (!StringCommonUtils.isNullOrEmpty(UserManager.getHeadImage())) {
			ImageUtils.showCustomRoundCornerBitmap(this, UserManager.getHeadImage(), userIcon, 6, false);
		}
		// Only the logged-in name is refreshed here. The logged-out text comes from initData.
		if (LoginManager.getInstance().isLogin()) {
			userName.setText(UserManager.getUserPhone() + "");
		}
	}

	// 个人资料点击
	public void personalData(View v) {
		boolean isLogin = LoginManager.getInstance().isLogin(true);
		if (isLogin) {
			baseStartActivity(PersonalDataActivity.class);
		}
	}

	// 新人奖励
	public void checkNewExclusive(View v) {
		baseStartActivity(NewRewardsActivity.class);
	}

	// 修改密码点击
	public void changePassword(View v) {
		boolean isLogin = LoginManager.getInstance().isLogin(true);
		if (isLogin) {
			baseStartActivity(ChangePsdActivity.class);
		}
	}

	// 关于我们点击
	public void aboutUs(View v) {
		baseStartActivity(AboutUsActivity.class);
	}

	// 反馈点击
	public void feedback(View v) {
		baseStartActivity(MyFeedBackActivity.class);
	}

	// 检查版本点击
	public void checkVersion(View v) {
		// The update listener closes this wait view. Auto popup is off, so the listener decides
		// what to show and opens the update dialog itself only when an update exists.
		MyApplication.getContext().showWaitView(MyApplication.getContext(), null, null);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.update(this);
	}

	// 注销登录按钮
	public void logout(View v) {
		logoutDialog();
	}

	private void logoutDialog() {
		// No dialog is built when isLogin(true) returns false.
		boolean isLogin = LoginManager.getInstance().isLogin(true);
		if (isLogin) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要注销当前帐号？");
			builder.setTitle("提示");

			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// On confirm: the stored password and member id are set to null, the user info
					// is cleared, and the push alias is set to an empty string, all before the
					// screens close.
					AbSharedUtil.putString(MyApplication.getContext(), "password", null);
					AbSharedUtil.putString(MyApplication.getContext(), "member_id", null);
					UserManager.getInstance().clearUserInfo();
					JPushInterface.setAlias(MyApplication.getContext(), "", null);
					doExit();
					builder.create().dismiss();
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					builder.create().dismiss();
				}
			});
			builder.create().show();
		}
	}

	//设置视图点击
	public void goToSettingActivity(View v) {
		baseStartActivity(SettingActivity.class);
	}

	private void doExit() {
		// Finishes each tracked BaseActivity except StartActivity instances, then each tracked
		// BaseFragmentActivity. Null or empty stacks are skipped.
		List<BaseActivity> list = MyApplication.getContext().getActivityStack();
		if (list != null && !list.isEmpty()) {
			for (BaseActivity activity : list) {
				if (!(activity instanceof StartActivity))
					activity.finish();
			}
		}
		List<BaseFragmentActivity> flist = MyApplication.getContext().getFragmentActivityStack();
		if (flist != null && !flist.isEmpty()) {
			for (BaseFragmentActivity fa : flist) {
				fa.finish();
			}
		}
	}

	@Override
	public void isLogin(String user_id) {
		initData();
	}

	/**
	 * A failed login leaves the page as it is.
	 */
	@Override
	public void loginError(String errorCode) {
	}

	@Override
	public void loginCancel() {
		initData();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before teardown so LoginManager stops calling initData on this activity.
		LoginManager.getInstance().removeLoginCallBack(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key applies the slide-out animation and finishes here. Returning false
			// marks the event as not consumed, but the activity is already finishing.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
