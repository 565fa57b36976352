package com.dorderix;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorderix.base.BaseActivity;
import com.dorderix.base.BaseFragmentActivity;
import com.dorderix.logic.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局上下文、界面栈、等待框与确认框
 */
public class MyApplication extends Application {

	private static MyApplication mInstance;

	/** 当前位置（最后一次定位结果），未定位时为 0 */
	public static String latitude = "0";
	public static String longitude = "0";

	private List<BaseActivity> activityStack = new ArrayList<BaseActivity>();
	private List<BaseFragmentActivity> fragmentActivityStack = new ArrayList<BaseFragmentActivity>();

	private Dialog waitDialog;
	private Dialog affirmDialog;

	public static MyApplication getContext() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		UserManager.getInstance().initUserDate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		initLocation();
	}

	private void initLocation() {
		try {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location != null) {
				latitude = location.getLatitude() + "";
				longitude = location.getLongitude() + "";
			}
		} catch (SecurityException e) {
			// 没有定位权限时保留默认位置
		}
	}

	public List<BaseActivity> getActivityStack() {
		return activityStack;
	}

	public List<BaseFragmentActivity> getFragmentActivityStack() {
		return fragmentActivityStack;
	}

	/**
	 * 关闭所有界面
	 */
	public void quit() {
		for (BaseActivity activity : activityStack) {
			activity.finish();
		}
		for (BaseFragmentActivity activity : fragmentActivityStack) {
			activity.finish();
		}
		activityStack.clear();
		fragmentActivityStack.clear();
	}

	/**
	 * 对话框需要一个界面：传入的不是界面时用最上层仍在运行的界面
	 */
	private Activity getShowingActivity(Context context) {
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			return (Activity) context;
		}
		List<Activity> all = new ArrayList<Activity>(activityStack);
		all.addAll(fragmentActivityStack);
		for (int i = all.size() - 1; i >= 0; i--) {
			if (!all.get(i).isFinishing()) {
				return all.get(i);
			}
		}
		return null;
	}

	private Dialog createDialog(Activity activity, int layoutId, String title, String content) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		TextView titleView = (TextView) dialog.findViewById(R.id.pop_title);
		TextView contentView = (TextView) dialog.findViewById(R.id.pop_content);
		if (titleView != null) {
			titleView.setText(title);
			titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		}
		if (contentView != null) {
			contentView.setText(content);
			contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
		}
		return dialog;
	}

	public void showWaitView(Context context, String title, String msg) {
		dimissWaitView();
		Activity activity = getShowingActivity(context);
		if (activity == null) {
			return;
		}
		waitDialog = createDialog(activity, R.layout.wait_pop, title, msg);
		waitDialog.setCancelable(true);
		waitDialog.show();
	}

	public void dimissWaitView() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		waitDialog = null;
	}

	public void showAffirmDialog(Context context, String title, String content, View.OnClickListener ok) {
		showAffirmDialog(context, title, content, null, null, ok, null);
	}

	public void showAffirmDialog(Context context, String title, String content, String okText,
			String cancelText, View.OnClickListener ok) {
		showAffirmDialog(context, title, content, okText, cancelText, ok, null);
	}

	public void showAffirmDialog(Context context, String title, String content, View.OnClickListener ok,
			View.OnClickListener cancel) {
		showAffirmDialog(context, title, content, null, null, ok, cancel);
	}

	private void showAffirmDialog(Context context, String title, String content, String okText,
			String cancelText, View.OnClickListener ok, final View.OnClickListener cancel) {
		showDialog(context, R.layout.dialog, title, content, okText, ok);
		Button cancelBtn = affirmDialog == null ? null : (Button) affirmDialog.findViewById(R.id.cancel);
		if (cancelBtn != null) {
			if (cancelText != null) {
				cancelBtn.setText(cancelText);
			}
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dimissAffirmDialog();
					if (cancel != null) {
						cancel.onClick(v);
					}
				}
			});
		}
	}

	/**
	 * 只有确定按钮的提示框；ok 为 null 时点击确定只关闭对话框
	 */
	public void showOnlyConfirmAffirmDialog(Context context, String title, String content, View.OnClickListener ok) {
		showDialog(context, R.layout.dialog_only_confirm, title, content, null, ok);
	}

	private void showDialog(Context context, int layoutId, String title, String content, String okText,
			final View.OnClickListener ok) {
		dimissAffirmDialog();
		Activity activity = getShowingActivity(context);
		if (activity == null) {
			return;
		}
		affirmDialog = createDialog(activity, layoutId, title, content);
		Button okBtn = (Button) affirmDialog.findViewById(R.id.ok);
		if (okText != null) {
			okBtn.setText(okText);
		}
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ok != null) {
					ok.onClick(v);
				} else {
					dimissAffirmDialog();
				}
			}
		});
		affirmDialog.show();
	}

	public void dimissAffirmDialog() {
		if (affirmDialog != null && affirmDialog.isShowing()) {
			affirmDialog.dismiss();
		}
		affirmDialog = null;
	}
}
