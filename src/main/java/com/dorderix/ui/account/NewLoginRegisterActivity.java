/*
 * Holds the same form widgets and mode switch as LoginActivity, but only initView does anything on
 * start: it sets the progress bar to 60. initListener and initData are empty. mCheckHandler
 * toggles the code row, the forgot-password link and the agreement row by reply code, and nothing
 * else in the class sets handlerPhone.
 */
package com.dorderix.ui.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.utils.ToastX;
import com.dorderix.view.TextProgressBar;
import com.miratro.utils.StringCommonUtils;

public class NewLoginRegisterActivity extends BaseActivity {
	@AbIocView(id = R.id.wait_bar)
	private View mWaitBar;
	@AbIocView(id = R.id.user_name_edit)
	private EditText mUserNameEdit;

	@AbIocView(id = R.id.psd_edit)
	private EditText mPsdEdit;

	@AbIocView(id = R.id.commit_btn)
	private Button mCommitBtn;

	@AbIocView(id = R.id.register_chechbox)
	private CheckBox mCheckbox;

	@AbIocView(id = R.id.new_login_xieyi_txt)
	private TextView mXieyiTxt;

	@AbIocView(id = R.id.ver_layout)
	private View mVerView;

	@AbIocView(id = R.id.ver_edit)
	private EditText mVerEdit;

	@AbIocView(id = R.id.get_ver_btn)
	private Button mGetVerBtn;

	@AbIocView(id = R.id.xieyi_layout)
	private View mXieyiView;

	@AbIocView(id = R.id.forget_psd_txt)
	private TextView mForgetPsdTxt;

	@AbIocView(id = R.id.hide_img)
	private ImageView mHideImg;
	
	
	@AbIocView(id = R.id.my_progressbar)
	private TextProgressBar myProgressbar;
	
	private String handlerPhone;
	
	/**
	 * Hides the spinner, then acts only when the field text equals handlerPhone: what 1070 shows
	 * the login layout, 1071 shows the register layout, and any other code is ignored. Unlike
	 * LoginActivity, it sets no mode flag and no button state.
	 */
	private Handler mCheckHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			mWaitBar.setVisibility(View.INVISIBLE);
			if(getUserName().equals(handlerPhone) ){
				switch (msg.what) {
				case 1070:// 用户已注册
					setLoginView();
					break;
				case 1071:// 用户未注册
					setRegisterView();
					break;
				default:
					break;
				}
			}
		}
	};
	
	@Override
	public void initView() {
		
		// The progress bar is set to a fixed 60 when the view is set up.
		myProgressbar.setProgress(60);
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void initData() {
		
	}

	/**
	 * check input
	 * 
	 * @return flag
	 */
	private boolean checkInput() {
		// Same order as LoginActivity's check: empty name, bad name, empty password, bad password,
		// each shown as a toast; true only when all four pass.
		boolean flag = false;
		if (StringCommonUtils.isNullOrEmpty(getUserName())) {
			ToastX.show(this, getResources().getString(R.string.username_is_empty));
		} else if (!StringCommonUtils.checkUsername(getUserName())) {
			ToastX.show(this, getResources().getString(R.string.username_is_error));
		} else if (StringCommonUtils.isNullOrEmpty(getPassword())) {
			ToastX.show(this, getResources().getString(R.string.password_is_empty));
		} else if (!StringCommonUtils.checkPsd(getPassword())) {
			ToastX.show(this, getResources().getString(R.string.password_is_error));
		} else {
			flag = true;
		}
		return flag;
	}
	
	private String getUserName() {
		return mUserNameEdit.getText().toString().trim();
	}

	private String getPassword() {
		return mPsdEdit.getText().toString().trim();
	}
	
	/**
	 * Changes only visibility: the code row and agreement row are hidden and the forgot-password
	 * link is shown; setRegisterView does the reverse.
	 */
	private void setLoginView(){
		mVerView.setVisibility(View.GONE);
		mForgetPsdTxt.setVisibility(View.VISIBLE);
		mXieyiView.setVisibility(View.GONE);
	}
	private void setRegisterView(){
		mVerView.setVisibility(View.VISIBLE);
		mForgetPsdTxt.setVisibility(View.GONE);
		mXieyiView.setVisibility(View.VISIBLE);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.new_single_card_detail;
	}

}
