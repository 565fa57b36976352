/*
 * Abstract base for activities that host fragments, following BaseActivity's start-up order. The
 * layout is inflated with keep-screen-on when the id is positive, then initTitleBar, initView and
 * initListener run. The activity is then added to the application's fragment-activity stack, and
 * initSystemTitleBarBg runs last. Resume and pause are reported to MobclickAgent. On MainActivity
 * the back key becomes a two-press exit that calls MyApplication.quit().
 */
package com.dorderix.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorderix.MyApplication;
import com.dorderix.logic.interfaces.BaseInterface;
import com.dorderix.ui.MainActivity;
import com.dorderix.utils.ToastX;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @ClassName BaseFragmentActivity
 * @Description 用于Fragment组合的activity的基类
 */

public abstract class BaseFragmentActivity extends FragmentActivity implements BaseInterface {

	/**
	 * A fixed tag, unlike BaseActivity's per-subclass tag, so every subclass logs under the same
	 * name.
	 */
	private final static String TAG = "BaseFragmentActivity";
	
	private static final int INVALID_LAYOUT_ID = 0;

	protected Context context;

	private TextView mTitleText; 				/********** 标题栏 **********/
	private ImageButton mBackBtn;
	private ImageButton mRightBtn;
	private View mTitleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A layout id of 0 or less skips both the keep-screen-on flag and setContentView.
		if (isValidLayout(getLayoutResID())) {
			// 保持屏幕常亮
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(getLayoutResID());
		}

		// Set before the hooks, so they can use context.
		context = this;

		// 初始化视图
		initTitleBar();
		initView();
		// 初始化监听
		initListener();
		// 添加到Activity容器中
		addActivity();
		
		initSystemTitleBarBg();
	}
	
	private void initSystemTitleBarBg() {
	}

	/**
	 * @Title: initTitleBar
	 * @Description: 初始化标题栏
	 */
	private void initTitleBar() {
	}

	/**
	 * @Title: setTitleText
	 * @Description: 设置标题
	 */
	protected void setTitleText(String titleName) {
		// The null check makes the call a no-op when no title view is held.
		if(mTitleText != null){
			mTitleText.setText(titleName);
		}
	}

	protected View getRightView(){
		return mRightBtn;
	}

	/**
	 * @Title: initBackLayout
	 * @Description: 初始化返回按钮组件
	 */
	protected void initBackLayout(){

	}

	private View.OnClickListener backLayoutOnClick = new View.OnClickListener() {
		public void onClick(View v) {
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * @param layoutId
	 * @return
	 */
	private boolean isValidLayout(int layoutId) {
		// Resource ids are positive; 0 means that no layout was given.
		return layoutId > INVALID_LAYOUT_ID;
	}


	/**
	 * 不传递数据启动界面
	 * @param toActivity
	 */
	public void baseStartActivity(Class<?> toActivity) {
		Intent intent = new Intent();
		intent.setClass(this, toActivity);
		// An instance already in the task is brought forward instead of recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		this.startActivity(intent);
	}

	/**
	 * 检测网络
	 */
	protected void showNoNetworkDialog() {
	}

	/**
	 * 添加Activity进栈
	 */
	private void addActivity() {
		// Every instance is added, with no getParent() check, and to a separate stack from
		// BaseActivity's.
		MyApplication.getContext().getFragmentActivityStack().add(this);
	}

	/**
	 * 退出程序，注：关闭所有的Activity
	 */
	private long exitTime = 0;
	/**
	 * Within 2000 ms of the stored press the app quits; otherwise the hint is shown and the window
	 * restarts from now.
	 */
	public void exit() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			ToastX.show("再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {  
			doFinishApp();  
		}  
	}

	/**
	 * 检查当前Activity是否为需要结束的容器
	 * @return
	 */
	private boolean checkActivityFinish() {
		String activityName = this.getClass().getSimpleName();
		// Only the simple names are compared.
		return activityName.equals(MainActivity.class.getSimpleName());
	}

	private void doFinishApp(){
		MyApplication.getContext().quit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isBackKeyDown = false;

		// Returning true after exit() marks the back press as handled, so the default handling
		// does not also finish MainActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(checkActivityFinish()){
				exit();
				isBackKeyDown = true;
			}else{
				isBackKeyDown = super.onKeyDown(keyCode, event);
			}
		} else {
			isBackKeyDown = super.onKeyDown(keyCode, event);
		}

		return isBackKeyDown;

	}

	/**
	 * 显示提示框
	 * @param msg
	 */
	public void showToast(String msg){
		ToastX.show(this, msg);
	}

	/**
	 * True for null or ""; whitespace counts as content.
	 */
	public boolean isNull(String value){
		if(TextUtils.isEmpty(value)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * @param activity 目标Activity
	 */
	public void startActivity(Class<?> activity) {
		// Unlike baseStartActivity, adds no REORDER_TO_FRONT flag, so the target's own launch mode
		// decides whether a new instance is created.
		Intent intent = new Intent();
		intent.setClass(this, activity);
		this.startActivity(intent);
	}
}
