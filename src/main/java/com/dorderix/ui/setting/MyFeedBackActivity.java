/*
 * Collects free-text feedback and submits it through the Umeng feedback SDK's default
 * conversation. initView creates the FeedbackAgent, takes its default conversation and syncs it
 * once. initListener keeps the feedBack field in step with the edit text and toggles the send
 * button's clickability. feedbackSend adds the text as a user reply and syncs it. It also shows a
 * wait view that the handler closes one second later with a thank-you toast, then clears the input
 * and hides the keyboard.
 */
package com.dorderix.ui.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.utils.ToastX;
import com.miratro.utils.StringCommonUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

public class MyFeedBackActivity extends BaseActivity {
	
	@AbIocView(id = R.id.feedback_edit)
	EditText feedBackEdit;
	@AbIocView(id = R.id.send_feedback)
	Button sendBtn;
	
	String feedBack = "";
	private FeedbackAgent fb;
    /**
     * Held from initView on so that feedbackSend adds replies to the same conversation that was
     * synced at start.
     */
    private Conversation defaultConversation;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_feed_back;
	}

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("意见反馈");
		fb = new FeedbackAgent(this);
        defaultConversation = fb.getDefaultConversation();
        /* sync表示开发者从友盟服务器获取新回复，并且同步本地对话与服务器上的新消息。 */
        defaultConversation.sync(new SyncListener() {

            @Override
            public void onSendUserReply(List<Reply> replies) {
            }
            
            @Override
            public void onReceiveDevReply(List<Reply> replies) {
                
            }
        });
	}

	@Override
	public void initListener() {
		
		feedBackEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// feedBack mirrors the edit text after every change; feedbackSend reads this
				// field, not the view.
				feedBack = feedBackEdit.getText().toString();
				if (!TextUtils.isEmpty(feedBack)) {
					// Only clickability changes here, not the enabled state, so the button looks
					// the same whether or not there is text.
					sendBtn.setClickable(true);
				} else {
					sendBtn.setClickable(false);
				}
			}
		});
		
		initData();
	}
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Arrives one second after feedbackSend and closes the wait view it opened; the delay
			// is fixed and does not wait for the sync.
			MyApplication.getContext().dimissWaitView();
			ToastX.show("谢谢您提出的宝贵意见.");
		}
	};
	public void feedbackSend(View v){
		// With null or empty feedback nothing is sent, shown or cleared.
		if(!StringCommonUtils.isNullOrEmpty(feedBack)){
			MyApplication.getContext().showWaitView(MyApplication.getContext(), null, null);
			// The delay is 1 * 1000 = 1000 ms, the time the wait view stays up.
			mHandler.sendEmptyMessageDelayed(0, 1 * 1000);
			// 清空输入框会触发afterTextChanged并清空feedBack，所以先提交
			defaultConversation.addUserReply(feedBack);
			// 同步，把反馈发到服务器
			defaultConversation.sync(new SyncListener() {

				@Override
				public void onSendUserReply(List<Reply> replies) {
				}

				@Override
				public void onReceiveDevReply(List<Reply> replies) {
				}
			});
			feedBackEdit.getEditableText().clear();
			// The keyboard is hidden only after the text is cleared; the null check covers
			// getSystemService returning no manager.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(feedBackEdit.getWindowToken(), 0);
            }
		}
	}

	public void gotoTerms(View v) {
	}
	
	
	@Override
	public void initData() {
	}

}
