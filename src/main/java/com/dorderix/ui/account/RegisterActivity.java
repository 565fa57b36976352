/*
 * Collects a username and password and checks them locally, then requests an SMS verification code
 * for the username. Once the code is sent, it opens IdentifyCodeActivity with both values. The
 * next button is enabled only while the terms checkbox is ticked, and a toggle switches the
 * password field between hidden and visible input. The reply to the SMS request comes back on
 * mHandler, and a result code of 10 from a child screen is passed on to this screen's caller
 * before this screen closes.
 */
package com.dorderix.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.utils.ToastX;
import com.miratro.http.handler.RegisterSMSVerificationHandler;
import com.miratro.model.ResultModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.StringCommonUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	// 同意条款检查按钮
	@AbIocView(id = R.id.register_chechbox)
	private CheckBox mCheckBox;
	// 显隐密码按钮
	@AbIocView(id = R.id.register_hide_btn)
	private ImageView mHideBtn;
	// 下一步按钮
	@AbIocView(id = R.id.register_next_btn)
	private Button mNextBtn;
	// 输入密码
	@AbIocView(id = R.id.register_psd_edit)
	private EditText mPsdEdit;
	// 输入用户账号
	@AbIocView(id = R.id.register_username_edit)
	private EditText mUserNameEdit;

	// handler
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closes the wait view opened in goToIdentifyActivity before either outcome is
			// handled.
			MyApplication.getContext().dimissWaitView();
			switch (msg.what) {
			// 短信验证码发送成功
			case HandlerCUtils.REGISTERSMSVERIFICATION_SUCCESS:
				ToastX.show("短信验证码已发送");
				Bundle mBundle=new Bundle();
				// Username and password are read from the fields when the reply arrives, so any
				// edits made while waiting are what gets forwarded.
				mBundle.putString("username", getUserName());
				mBundle.putString("password", getPassWord());
				mBundle.putBoolean("is_from_register", true);
				Intent mIntent=new Intent(RegisterActivity.this, IdentifyCodeActivity.class);
				mIntent.putExtras(mBundle);
				// Request code 0 is not checked in onActivityResult, which switches on the result
				// code alone.
				RegisterActivity.this.startActivityForResult(mIntent, 0);
				break;
			// 短信验证码发送失败
			case HandlerCUtils.REGISTERSMSVERIFICATION_FAILED:
				ResultModel mResultModel=(ResultModel)msg.obj;
				if(mResultModel!=null){
					ToastX.show(mResultModel.getMsg());
				}else{
					ToastX.show("短信验证码发送失败，请再试一次");
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void initView() {
		// Starts unselected, so the first tap selects it and hides the password.
		mHideBtn.setSelected(false);
		initData();
	}

	@Override
	public void initListener() {
		mHideBtn.setOnClickListener(this);
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mNextBtn.setEnabled(isChecked);
			}
		});
	}

	@Override
	public void initData() {
		// Syncs the button with the checkbox's initial state, because the change listener only
		// fires on later toggles.
		mNextBtn.setEnabled(mCheckBox.isChecked());
	}

	/** 获取账号 **/
	private String getUserName() {
		return mUserNameEdit.getText().toString().trim();
	}

	/** 获取密码 **/
	private String getPassWord() {
		return mPsdEdit.getText().toString().trim();
	}

	/** 返回 **/
	public void back(View view) {
		finish();
	}

	/** 检查输入的账号、密码 **/
	private boolean checkInput() {
		boolean isOk = false;
		// Checks run in order and stop at the first failure, so only one toast is shown; for
		// example, an empty username with a bad password reports only username_is_empty.
		if (StringCommonUtils.isNullOrEmpty(getUserName())) {
			ToastX.show(getResources().getString(R.string.username_is_empty));
		} else if (!StringCommonUtils.checkUsername(getUserName())) {
			ToastX.show(getResources().getString(R.string.username_is_error));
		} else if (StringCommonUtils.isNullOrEmpty(getPassWord())) {
			ToastX
					.show(getResources().getString(R.string.password_is_empty));
		} else if (!StringCommonUtils.checkPsd(getPassWord())) {
			ToastX.show(getResources().getString(R.string.password_is_error));
		} else {
			isOk = true;
		}
		return isOk;
	}

	/** 直接登录 **/
	public void goToLoginActivity(View view) {
		baseStartActivity(LoginActivity.class);
	}

	public void goToIdentifyActivity(View view) {
		// The SMS request is sent only when checkInput passes. The code is requested for the
		// username alone, and the password waits until the reply.
		if (checkInput()) {
			MyApplication.getContext().showWaitView(this, null, null);
			new RegisterSMSVerificationHandler(mHandler, MyApplication.getContext(), getUserName()).handler();
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_register;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// 点击显/隐密码按钮
		case R.id.register_hide_btn:
			// Each tap flips the selected state; selected hides the password, unselected shows it.
			if (mHideBtn.isSelected()) {
				mHideBtn.setSelected(false);
				mPsdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				mHideBtn.setSelected(true);
				mPsdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			break;
		default:
			break;
		}
	}
	/** 跳转到服务协议 **/
	public void goToXieyi(View view){
		baseStartActivity(RegisterHtmlActivity.class);
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		switch (resultCode) {
		case 10:
			System.out.println("tester registeractivity");
			// Forwards the same intent with result code 10 so the screen that started registration
			// receives it, then closes this screen too.
			setResult(10,mIntent);
			finish();
			break;

		default:
			break;
		}
	}
}
