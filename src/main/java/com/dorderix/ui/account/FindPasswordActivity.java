/*
 * First step of password recovery: it reads a user name, validates it and asks the server to send
 * a recovery SMS code. On success, mHandler opens IdentifyCodeActivity with that name and waits
 * for its result. When that screen reports result code 10, the same code and data are passed on to
 * this screen's caller and this screen closes. Any other result leaves it open.
 */
package com.dorderix.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.utils.ToastX;
import com.miratro.http.handler.RetrievePasswordSMSVerificationHandler;
import com.miratro.model.ResultModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.StringCommonUtils;

public class FindPasswordActivity extends BaseActivity {


	@AbIocView(id = R.id.find_psd_username_edit)
	private EditText mUserNameEdit;
	
	/**
	 * Kept in a field because the reply arrives later in mHandler, which forwards this value to
	 * IdentifyCodeActivity.
	 */
	private String mUserName;
	
	@Override
	public void initView() {
		
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void initData() {
		
	}

	public void back(View v){
		finish();
	}

	/**
	 * Takes the clicked View, which it does not use. Emptiness is checked before format, and no
	 * request is sent until both checks pass.
	 */
	public void goToIdentifyActivity(View v){
		mUserName = mUserNameEdit.getText().toString().trim();
		//为空判断
		if(StringCommonUtils.isNullOrEmpty(mUserName)){
			ToastX.show(getResources().getString(R.string.username_is_empty));
			return;
		}
		//格式判断
		if (!StringCommonUtils.checkUsername(mUserName)){
			ToastX.show(getResources().getString(R.string.username_is_error));
			return;
		}
		MyApplication.getContext().showWaitView(this, null, null);
		//获取手机找回密码验证码
		new RetrievePasswordSMSVerificationHandler(mHandler, MyApplication.getContext(), mUserName).handler();	
	}
	
	@Override
	public int getLayoutResID() {
		return R.layout.new_activity_find_psd;
	}
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyApplication.getContext().dimissWaitView();
			switch (msg.what) {
			//找回密码短信验证码获取成功
			case HandlerCUtils.RETRIEVEPASSWORDSMSVERIFICATION_SUCCESS:
				ToastX.show("短信验证码已发送");
				//跳转到验证码页面
				Bundle mBundle = new Bundle();
				// Only the user name is passed. Without an is_from_register extra,
				// IdentifyCodeActivity stays in recovery mode and reads the new password on its
				// own screen.
				mBundle.putString("username", mUserName);
				Intent mIntent = new Intent(FindPasswordActivity.this,IdentifyCodeActivity.class);
				mIntent.putExtras(mBundle);
				// Request code 0 is never checked, because onActivityResult looks only at the
				// result code.
				startActivityForResult(mIntent, 0);
				break;
			//找回密码短信验证码获取失败
			case HandlerCUtils.RETRIEVEPASSWORDSMSVERIFICATION_FAILED:
				ResultModel mResultModel = (ResultModel) msg.obj;
				if (mResultModel != null){
					ToastX.show(mResultModel.getMsg());
				}else{
					ToastX.show("短信验证码发送失败，请再试一次");
				}
				break;
			//无网络提示
			case HandlerCUtils.HAS_NO_NETWORK:
				// Shown for the no-network reply; the wait view was already closed above.
				ToastX.show(getResources().getString(R.string.check_network));
				break;
			}
		}

	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10 is the code IdentifyCodeActivity sets after a successful reset, with username and
		// password extras, and this screen hands it upward unchanged.
		switch(resultCode) {
		case 10:
			System.out.println("devuser registeractivity");
			setResult(10, data);
			finish();
			break;

		}
	}
}
