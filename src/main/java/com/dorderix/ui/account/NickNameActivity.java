/*
 * Lets the user edit their nickname. The field is prefilled from UserManager, and tapping commit
 * shows a wait view and starts a ModifyMemberNickNameHandler request with the member id and the
 * trimmed text. The reply arrives as a Message on mHandler. On success the new name is stored in
 * UserManager and the screen closes; on failure the server's message is shown if there is one.
 */
package com.dorderix.ui.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.UserManager;
import com.dorderix.utils.ToastX;
import com.miratro.http.handler.ModifyMemberNickNameHandler;
import com.miratro.model.ResultModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.StringCommonUtils;

/**
* 类说明：修改昵称
*/
public class NickNameActivity extends BaseActivity {
	/** 声明 */
	// 返回按钮
	@AbIocView(id = R.id.back_btn, click = "back")
	private View mBackBtn;
	// 返回布局
	@AbIocView(id = R.id.back_layout, click = "back")
	private View mBackView;
	// 提交按钮
	@AbIocView(id = R.id.modify_name_commit)
	private TextView mCommitTxt;
	// 修改昵称输入框
	@AbIocView(id = R.id.modify_name_edit)
	private EditText mNameEdit;
	// handler
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// The wait view opened in the commit listener is closed for every reply, whatever its
			// what code.
			MyApplication.getContext().dimissWaitView();
			super.handleMessage(msg);
			switch (msg.what) {
			// 修改昵称成功
			case HandlerCUtils.MODIFYMEMBERNICKNAME_SUCCESS:
				ToastX.show("修改昵称成功.");
				// The name is read from the field again when the reply arrives, so it is whatever
				// the field holds now, which may differ from the text that was sent.
				UserManager.setNickName(getModifyName());
				finish();
				break;
			// 修改昵称失败
			case HandlerCUtils.MODIFYMEMBERNICKNAME_FAILED:
				ResultModel mResultModel=(ResultModel)msg.obj;
				if(mResultModel!=null){
					ToastX.show(mResultModel.getMsg());
				}else{
					ToastX.show("修改昵称失败");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initView() {
		initData();
	}

	@Override
	public void initListener() {
		mCommitTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyApplication.getContext().showWaitView(NickNameActivity.this, null,
						null);
				new ModifyMemberNickNameHandler(mHandler, MyApplication.getContext(), UserManager.getMember_id(), getModifyName()).handler();
			}
		});
	}

	@Override
	public void initData() {
		// A stored nickname is copied in only when it is non-empty; otherwise the field is left
		// untouched.
		if(!StringCommonUtils.isNullOrEmpty(UserManager.getNickName())){
			mNameEdit.setText(UserManager.getNickName());
		}
	}

	/** 获取修改的昵称 **/
	private String getModifyName(){
		return mNameEdit.getText().toString().trim();
	}
	@Override
	public int getLayoutResID() {
		return R.layout.activity_modify_name;
	}

	/** 返回 **/
	public void back(View view) {
		finish();
	}

}
