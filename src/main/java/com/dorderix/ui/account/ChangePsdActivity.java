/*
 * Lets a signed-in member change the password by entering the old one and a new one. The button
 * listener checks both fields, shows a wait view and starts a ModifyPasswordByOldPasswordHandler
 * request that carries the member id from UserManager. The reply comes back as a Message to
 * mHandler. mHandler closes the wait view and then either finishes the screen or shows the failure
 * text.
 */
package com.dorderix.ui.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.UserManager;
import com.dorderix.utils.ToastX;
import com.miratro.http.handler.ModifyPasswordByOldPasswordHandler;
import com.miratro.model.ResultModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.StringCommonUtils;

public class ChangePsdActivity extends BaseActivity {

	@AbIocView(id = R.id.old_psd_edit)
	private EditText mOldPsdEdit;
	
	@AbIocView(id = R.id.new_psd_edit)
	private EditText mNewPsdEdit;
	
	@AbIocView(id = R.id.change_psd_btn)
	private Button mChangePsdBtn;

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("修改密码");
	}

	@Override
	public void initListener() {
		mChangePsdBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断
				//1、旧密码是否为空
				if (StringCommonUtils.isNullOrEmpty(getOldPsd())){
					ToastX.show(getResources().getString(R.string.password_is_empty));
					return;
				}
				//2、旧密码格式是否正确
				if (!StringCommonUtils.checkPsd(getOldPsd())){
					ToastX.show(getResources().getString(R.string.password_is_error));
					return;
				}
				//3、新密码是否为空
				if (StringCommonUtils.isNullOrEmpty(getNewPsd())){
					ToastX.show(getResources().getString(R.string.password_is_empty));
					return;
				}
				//4、新密码格式是否正确
				if (!StringCommonUtils.checkPsd(getNewPsd())){
					ToastX.show(getResources().getString(R.string.password_is_error));
					return;
				}
				// Reached only when both values pass. The old password is checked first, so a
				// blank or malformed new password is reported only after the old one is valid. The
				// request below passes the new password before the old one, and the wait view
				// stays up until mHandler gets a reply.
				MyApplication.getContext().showWaitView(MyApplication.getContext(), null, null);
				//修改密码
				new ModifyPasswordByOldPasswordHandler(mHandler, MyApplication.getContext(), UserManager.getMember_id(), getNewPsd(), getOldPsd()).handler();
				
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_change_psd;
	}

	private String getOldPsd(){
		// Trimmed, so leading or trailing spaces are never sent and an all-space entry is checked
		// as an empty string; getNewPsd does the same.
		return mOldPsdEdit.getText().toString().trim();
	}

	private String getNewPsd(){
		return mNewPsdEdit.getText().toString().trim();
	}

	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closed before the switch, so every reply closes the wait view, including one whose
			// what value matches no case.
			MyApplication.getContext().dimissWaitView();
			switch(msg.what){
			case HandlerCUtils.MODIFYPASSWORDBYOLDPASSWORD_SUCCESS:
				//修改密码成功
				ToastX.show("密码修改成功.");
				finish();
				break;
			case HandlerCUtils.MODIFYPASSWORDBYOLDPASSWORD_FAILED:
				// The failure text comes from the server model when one is attached; a null obj
				// falls back to the fixed retry message.
				ResultModel mResultModel = (ResultModel) msg.obj;
				if (mResultModel != null){
					ToastX.show(mResultModel.getMsg());
				}else{
					ToastX.show("密码修改失败,请重新尝试修改.");
				}
				break;
			}
		}
	};
}
