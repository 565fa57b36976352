/*
 * Process-wide singleton that tracks login state and passes login events to registered
 * ILoginCallBack listeners. Logged-in status comes only from whether UserManager holds a non-empty
 * phone number. Each send method walks the listener set with isSendStatus raised. While it is
 * raised, removeLoginCallBack ignores removals, so a listener that unregisters from inside its
 * callback does not change the set during iteration.
 */
package com.dorderix.logic;

import android.content.Intent;
import android.text.TextUtils;

import com.dorderix.MyApplication;
import com.dorderix.logic.interfaces.ILoginCallBack;
import com.dorderix.ui.account.LoginActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LoginManager {

	private static LoginManager mInstance;
	/**
	 * Adding the same listener twice keeps one entry, and addLoginCallBack then returns false; the
	 * order in which listeners are called is not defined.
	 */
	private Set<ILoginCallBack> callBackList = new HashSet<ILoginCallBack>();
	private boolean isSendStatus; //是否正在发送状态

	/**
	 * synchronized keeps two threads from each creating an instance on first use.
	 */
	public static synchronized LoginManager getInstance() {
		if (mInstance == null) {
			mInstance = new LoginManager();
		}
		return mInstance;
	}

	public boolean addLoginCallBack(ILoginCallBack currentCallBack){
		return callBackList.add(currentCallBack);
	}

	public void removeLoginCallBack(ILoginCallBack callBack){
		// A removal asked for during a send is dropped, not deferred, so the listener stays
		// registered afterwards.
		if(!isSendStatus && callBackList != null){
			callBackList.remove(callBack);
		}
	}

	public void removeAllCallBack(ILoginCallBack callBack){
		if(callBackList != null){
			callBackList.clear();
		}
	}

	/**
	 * 登录成功
	 */
	public void sendLoginSuccessCallBack(String user_id){
		isSendStatus = true;
		Iterator<ILoginCallBack> iterator=callBackList.iterator();
		while(iterator.hasNext()){
			iterator.next().isLogin(user_id);
		}
		isSendStatus = false;
	}

	/**
	 * 登录失败回调
	 */
	public void sendLoginFaildCallBack(String errorCode){
		isSendStatus = true;
		Iterator<ILoginCallBack> iterator=callBackList.iterator();
		while(iterator.hasNext()){
			iterator.next().loginError(errorCode);
		}
		isSendStatus = false;
	}

	/**
	 * 登录取消回调
	 */
	public void sendLoginCancelCallBack(){
		isSendStatus = true;
		Iterator<ILoginCallBack> iterator=callBackList.iterator();
		while(iterator.hasNext()){
			iterator.next().loginCancel();
		}
		isSendStatus = false;
	}
	
	/**
	 * @Title: isLogin
	 * @Description: 判断用户是否已经登录
	 * @return
	 */
	public boolean isLogin(){
		// A null or empty phone means logged out.
		return !TextUtils.isEmpty(UserManager.getUserPhone());
	}

	/**
	 * @Title: isLogin
	 * @Description: 判断用户是否已经登录
	 * @param needGoToLogin 用户未登录,是否跳转到登录界面
	 * @return
	 */
	public boolean isLogin(boolean needGoToLogin) {

		boolean isLogin = !TextUtils.isEmpty(UserManager.getUserPhone());

		// The login screen opens only when the user is logged out and the caller asked for it; the
		// result is still false.
		if(!isLogin && needGoToLogin){
			startLoginActivity();
		}

		return isLogin;
	}
	
	/**
	 * @Title: startLoginActivity
	 * @Description: 跳转到登录页面
	 */
	public void startLoginActivity(){
		Intent intent = new Intent();
		// NEW_TASK is required because the application context, not an activity, starts
		// LoginActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(MyApplication.getContext(), LoginActivity.class);
		MyApplication.getContext().startActivity(intent);
	}
}
