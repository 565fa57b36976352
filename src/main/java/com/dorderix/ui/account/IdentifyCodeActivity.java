/*
 * Second step shared by registration and password recovery: the user enters a code sent by SMS or
 * voice call and submits it. The is_from_register extra picks the mode, which decides which
 * request classes are used for resending and for submitting. A 60-second countdown locks the
 * resend button, and each resend switches between voice and SMS. All requests post back to
 * mHandler. mHandler closes the wait view, shows a message and, on a successful register or reset,
 * returns the user name and password with result code 10.
 */
package com.dorderix.ui.account;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.utils.ToastX;
import com.miratro.http.handler.RegisterCommitHandler;
import com.miratro.http.handler.RegisterSMSVerificationHandler;
import com.miratro.http.handler.RegisterVoiceVerificationHandler;
import com.miratro.http.handler.RetrievePasswordHandler;
import com.miratro.http.handler.RetrievePasswordSMSVerificationHandler;
import com.miratro.http.handler.RetrievePasswordVoiceVerificationHandler;
import com.miratro.model.RegisterCommitModel;
import com.miratro.model.ResultModel;
import com.miratro.model.RetrievePasswordModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.StringCommonUtils;

public class IdentifyCodeActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Seconds the resend button stays locked after each countdown starts.
	 */
	private static final int RETRY_INTERVAL = 60;
	@AbIocView(id = R.id.identify_reget_btn)
	private Button mRegetBtn;
	@AbIocView(id = R.id.identify_hide_btn)
	private ImageView mHideBtn;
	@AbIocView(id = R.id.identify_commit)
	private Button mCommitBtn;
	@AbIocView(id = R.id.identify_input_code_edit)
	private EditText mCodeEdit;
	@AbIocView(id = R.id.identify_new_psd_edit)
	private EditText mNewPsdEdit;

	/**
	 * Never changed in the shown code, so every countdown runs for RETRY_INTERVAL seconds.
	 */
	private int time = RETRY_INTERVAL;
	private String username;
	/**
	 * In register mode this comes from the intent. In recovery mode it is replaced by the new
	 * password typed here before the request is sent, so the success reply can return it.
	 */
	private String password;
	//注册模式为 true , 找回密码模式为 false
	private boolean is_from_register = false;
	
	/*
	 * 下次获取验证码的方式
	 * true 下次获取短信验证码，false 下次获取语音验证码
	 */
	private boolean isSms = false;

	@Override
	public void initView() {
		// Starts unselected; in onClick a selected button means the field was just set to masked
		// text.
		mHideBtn.setSelected(false);
		// initData also starts the first countdown, so the resend button is locked as soon as the
		// screen opens; no code is requested here.
		initData();
	}

	@Override
	public void initListener() {
		mRegetBtn.setOnClickListener(this);
		mHideBtn.setOnClickListener(this);
		mCommitBtn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		//获取验证码倒计时
		countDown();
		Intent mIntent = getIntent();
		if (mIntent != null){
			// The caller must put extras on the intent. Password is null when the caller sends
			// none, as FindPasswordActivity does.
			username = mIntent.getExtras().getString("username");
			password = mIntent.getExtras().getString("password");
			// Defaults to false, so an intent without this flag runs the recovery flow.
			is_from_register = mIntent.getExtras().getBoolean("is_from_register", false);
		}
	}

	/**
	 * 获取短信验证码（注册或找回密码）
	 */
	private void getRetrieveSmsIdentify() {
		// Both branches post to mHandler, whose switch handles register and recovery reply codes
		// as separate cases.
		if (is_from_register) {
			new RegisterSMSVerificationHandler(mHandler, MyApplication.getContext(), username).handler();
			return;
		}
		new RetrievePasswordSMSVerificationHandler(mHandler, MyApplication.getContext(), username).handler();
	}

	/**
	 * 获取语音验证码（注册或找回密码）
	 */
	private void getRetrieveVoiceIdentify() {
		if (is_from_register) {
			new RegisterVoiceVerificationHandler(mHandler, MyApplication.getContext(), username).handler();
			return;
		}
		new RetrievePasswordVoiceVerificationHandler(mHandler, MyApplication.getContext(), username).handler();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.new_activity_identify_code;
	}

	/**
	 * 返回
	 * @param v
	 */
	public void back(View v){
		// Does not finish directly; the screen closes only when the dialog's confirm action is
		// pressed.
		showIdentifyBackDialog();
	}

	private void showIdentifyBackDialog(){
		MyApplication.getContext().showAffirmDialog(this, getString(R.string.hint_str), getString(R.string.identify_back_str), new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MyApplication.getContext().dimissAffirmDialog();
				finish();
			}});
	}

	/**
	 * 倒计时
	 */
	private void countDown(){
		// time is in seconds, so 60 gives a 60000 ms timer ticking each second.
		// millisUntilFinished / 1000 drops the fraction, so the label counts down in whole
		// seconds. Each call starts a new timer.
		new CountDownTimer(time * 1000,1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				mRegetBtn.setText(Html.fromHtml(getResources().getString(R.string.reget_str, millisUntilFinished / 1000)));
				mRegetBtn.setEnabled(false);
			}

			@Override
			public void onFinish() {
				// isSms is read when the timer ends. After a voice resend, isSms is true, so the
				// label offers an SMS code next.
				mRegetBtn.setEnabled(true);
				if (isSms){
					mRegetBtn.setText("获取短信验证码");
				}else{
					mRegetBtn.setText("获取语音验证码");
				}
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the back key to the same confirmation dialog as back(), without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			showIdentifyBackDialog();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//重新获取短信/语音验证码
		case R.id.identify_reget_btn:
			// The countdown restarts before the request is sent, and it keeps running even if the
			// request fails.
			MyApplication.getContext().showWaitView(this, null, null);
			//倒计时
			countDown();
			//判断
			if (isSms){
				isSms = false;
				getRetrieveSmsIdentify();
			}else{
				isSms = true;
				getRetrieveVoiceIdentify();
			}
			break;
		//显示/隐藏密码
		case R.id.identify_hide_btn:
			// Selected maps to masked input and unselected to visible text, so each click swaps
			// the two.
			if (mHideBtn.isSelected()){
				mHideBtn.setSelected(false);
				mNewPsdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}else{
				mHideBtn.setSelected(true);
				mNewPsdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			break;
		//提交
		case R.id.identify_commit:
			String mCodeStr = mCodeEdit.getText().toString().trim();
			//判断验证码是否为空
			if(StringCommonUtils.isNullOrEmpty(mCodeStr)){
				ToastX.show("请输入验证码!");
				return;
			}
			// Register mode submits the password received from the previous screen without
			// checking it here. Recovery mode first validates the newly typed one.
			if (is_from_register){
				//注册账号
				MyApplication.getContext().showWaitView(this, null, null);
				new RegisterCommitHandler(mHandler, MyApplication.getContext(), username, password, mCodeStr).handler();
			}else{
				//找回密码
				password = mNewPsdEdit.getText().toString().trim();
				//为空判断
				if(StringCommonUtils.isNullOrEmpty(password)){
					ToastX.show(getResources().getString(R.string.password_is_empty));
					return;
				}
				//格式判断
				if (!StringCommonUtils.checkPsd(password)){
					ToastX.show(getResources().getString(R.string.password_is_error));
					return;
				}
				// The wait view is shown only after validation passes, so an early return leaves
				// nothing open to dismiss.
				MyApplication.getContext().showWaitView(this, null, null);
				new RetrievePasswordHandler(mHandler, MyApplication.getContext(), username, password, mCodeStr).handler();
			}
			break;
		}
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closed for every incoming message before the switch, whatever its what value.
			MyApplication.getContext().dimissWaitView();
			switch (msg.what) {
			//注册短信验证码获取成功
			case HandlerCUtils.REGISTERSMSVERIFICATION_SUCCESS:
				ToastX.show("短信验证码已发送");
				break;
			//注册短信验证码获取失败
			case HandlerCUtils.REGISTERSMSVERIFICATION_FAILED:
				// Failure replies may carry a model in obj, and a null obj falls back to a fixed
				// message. Register-commit and recovery-commit failures are cast to their own
				// model types below.
				ResultModel mResultModel = (ResultModel) msg.obj;
				if (mResultModel != null){
					ToastX.show(mResultModel.getMsg());
				}else{
					ToastX.show("短信验证码发送失败，请再试一次");
				}
				break;
			//语音验证码获取成功
			case HandlerCUtils.REGISTERVOICEVERIFICATION_SUCCESS:
				ToastX.show("语音验证码已发送");
				break;
			//语音验证码获取失败
			case HandlerCUtils.REGISTERVOICEVERIFICATION_FAILED:
				ResultModel mVoiceResultModel = (ResultModel) msg.obj;
				if (mVoiceResultModel != null){
					ToastX.show(mVoiceResultModel.getMsg());
				}else{
					ToastX.show("语音验证码发送失败，请再试一次");
				}
				break;
			//注册提交成功
			case HandlerCUtils.REGISTERCOMMIT_SUCCESS:
				ToastX.show("注册成功");
				// Returns the registered user name and password to the caller under result code
				// 10.
				Intent mIntent = new Intent();
				mIntent.putExtra("username", username);
				mIntent.putExtra("password", password);
				setResult(10, mIntent);
				finish();
				break;
				//注册提交失败
			case HandlerCUtils.REGISTERCOMMIT_FAILED:
				RegisterCommitModel mRegisterCommitModel = (RegisterCommitModel) msg.obj;
				if (mRegisterCommitModel != null){
					ToastX.show(mRegisterCommitModel.getMsg());
				}else{
					ToastX.show("注册失败,请检查网络");
				}
				break;
				//找回密码短信验证码获取成功
			case HandlerCUtils.RETRIEVEPASSWORDSMSVERIFICATION_SUCCESS:
				ToastX.show("短信验证码已发送");
				break;
				//找回密码短信验证码获取失败
			case HandlerCUtils.RETRIEVEPASSWORDSMSVERIFICATION_FAILED:
				ResultModel mRetrieveResultModel = (ResultModel) msg.obj;
				if (mRetrieveResultModel != null){
					ToastX.show(mRetrieveResultModel.getMsg());
				}else{
					ToastX.show("短信验证码发送失败，请再试一次");
				}
				break;
				//找回密码语音验证码获取成功
			case HandlerCUtils.RETRIEVEPASSWORDVOICEVERIFICATION_SUCCESS:
				ToastX.show("语音验证码已发送");
				break;
				//找回密码语音验证码获取失败
			case HandlerCUtils.RETRIEVEPASSWORDVOICEVERIFICATION_FAILED:
				ResultModel mRetrieveVoiceResultModel = (ResultModel) msg.obj;
				if (mRetrieveVoiceResultModel != null){
					ToastX.show(mRetrieveVoiceResultModel.getMsg());
				}else{
					ToastX.show("语音验证码发送失败，请再试一次");
				}
				break;
				//找回密码提交修改密码成功
			case HandlerCUtils.RETRIEVEPASSWORD_SUCCESS:
				ToastX.show("密码修改成功");
				// Uses the same result code and extras as a successful registration, so one code
				// covers both flows; FindPasswordActivity forwards it unchanged.
				Intent mRetrieveIntent = new Intent();
				mRetrieveIntent.putExtra("username", username);
				mRetrieveIntent.putExtra("password", password);
				setResult(10, mRetrieveIntent);
				finish();
				break;
				//找回密码提交修改密码失败
			case HandlerCUtils.RETRIEVEPASSWORD_FAILED:
				RetrievePasswordModel mRetrievePasswordModel = (RetrievePasswordModel) msg.obj;
				if (mRetrievePasswordModel != null){
					ToastX.show(mRetrievePasswordModel.getMsg());
				}else{
					ToastX.show("密码修改失败");
				}
				break;
			}
		}
	};
}
