/*
 * Runs one phone-number screen that works as both login and registration. When the trimmed number
 * reaches 11 digits, a membership check is sent, and its reply sets isLogin and switches the form
 * between login and register modes. The commit button then sends either a login or a registration
 * request. Each network handler posts its result to one of the Handler fields on the main thread,
 * and a successful registration goes straight on to doLogin. A successful login stores the
 * member's profile, notifies LoginManager and finishes the screen; leaving by either back path
 * sends a cancel callback instead.
 */
package com.dorderix.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ab.util.AbSharedUtil;
import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.UserManager;
import com.dorderix.ui.MainActivity;
import com.dorderix.utils.ShareStringUtils;
import com.dorderix.utils.ToastX;
import com.miratro.http.handler.CheckMemberRegisterHandler;
import com.miratro.http.handler.LoginCommitHandler;
import com.miratro.http.handler.RegisterCommitHandler;
import com.miratro.http.handler.RegisterSMSVerificationHandler;
import com.miratro.http.handler.RegisterVoiceVerificationHandler;
import com.miratro.model.LoginCommitModel;
import com.miratro.model.Member;
import com.miratro.model.RegisterCommitModel;
import com.miratro.model.ResultModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.StringCommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录或者注册页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Clicks on this view go to loginBack, named through the annotation's click attribute rather
	 * than a listener set in initListener.
	 */
	@AbIocView(click = "loginBack", id = R.id.login_back_view)
	private View loginBackView;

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

	@AbIocView(click = "goToXieyi", id = R.id.new_login_xieyi_txt)
	private TextView mXieyiTxt;

	@AbIocView(id = R.id.ver_layout)
	private View mVerView;

	@AbIocView(id = R.id.ver_edit)
	private EditText mVerEdit;

	@AbIocView(click = "getVerCode", id = R.id.get_ver_btn)
	private Button mGetVerBtn;

	@AbIocView(id = R.id.xieyi_layout)
	private View mXieyiView;

	@AbIocView(click = "goToFindPsdActivity", id = R.id.forget_psd_txt)
	private TextView mForgetPsdTxt;

	@AbIocView(id = R.id.hide_img)
	private ImageView mHideImg;

	/**
	 * Length of the countdown in seconds. It starts at RETRY_INTERVAL and nothing here changes it,
	 * so every countdown runs 60 × 1000 ms, ticking every 1000 ms.
	 */
	private int time = RETRY_INTERVAL;

	private static final int RETRY_INTERVAL = 60; // 验证码重试时间间隔
	/**
	 * This what-code shares mHandler's switch with the HandlerCUtils codes, so it has to stay
	 * distinct from them.
	 */
	private static final int INPUT = 9001; // 通知输入
	
	
	/**
	 * Number that the latest membership check was sent for. mCheckHandler ignores any reply when
	 * the field text no longer equals it, so a late reply for an earlier number cannot change the
	 * mode.
	 */
	private String handlerPhone;
	
	
	/**
	 * Decides whether the commit button logs in or registers. It starts true, and only
	 * mCheckHandler changes it.
	 */
	private boolean isLogin = true;

	
	
	
	/**
	 * Which kind of code the next getVerCode press requests. It flips on every press, so presses
	 * alternate SMS, voice, SMS, and so on.
	 */
	private boolean isSms = true;
	
	/**
	 * Receives the results of verification-code requests and always dismisses the wait view first.
	 * On failure it shows the server message from a ResultModel in obj, or a fixed text when obj
	 * is null.
	 */
	private Handler mVerHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyApplication.getContext().dimissWaitView();
			switch (msg.what) {
			case HandlerCUtils.REGISTERSMSVERIFICATION_SUCCESS:// 短信验证码
				ToastX.show("短信验证码已发送"); 
				break;
			case HandlerCUtils.REGISTERSMSVERIFICATION_FAILED:// 短信验证码
				ResultModel mResultModel = (ResultModel) msg.obj;
				if (mResultModel!= null) {
					ToastX.show(mResultModel.getMsg());
				} else {
					ToastX.show("短信验证码发送失败，请再试一次");
				}
				break;
			case HandlerCUtils.REGISTERVOICEVERIFICATION_SUCCESS:// 语音验证码
				ToastX.show("语音验证码已发送");
				break;
			case HandlerCUtils.REGISTERVOICEVERIFICATION_FAILED:// 语音验证码
				ResultModel mVoiceResultModel = (ResultModel) msg.obj;
				if (mVoiceResultModel!= null) {
					ToastX.show(mVoiceResultModel.getMsg());
				} else {
					ToastX.show("语音验证码发送失败，请再试一次");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Hides the spinner on every reply, then acts only if the number is unchanged. For the
	 * not-registered result it also needs a non-null obj; without one, the mode stays as it was.
	 */
	private Handler mCheckHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			mWaitBar.setVisibility(View.INVISIBLE);
			if(getUserName().equals(handlerPhone) ){
				switch (msg.what) {
				case HandlerCUtils.CHECKMEMBERREGISTER_SUCCESS:// 用户已注册
					isLogin = true;
					setLoginView();
					break;
				case HandlerCUtils.CHECKMEMBERREGISTER_FAILED:// 用户未注册
					if(msg.obj != null){
						isLogin = false;
						setRegisterView();
						MyApplication.getContext().showOnlyConfirmAffirmDialog(LoginActivity.this, "提示", getUserName()+",请获取验证码后注册并登录", null);
					}
					break;
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * 登录结果的回调
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyApplication.getContext().dimissWaitView();
			switch (msg.what) {
			case HandlerCUtils.LOGINCOMMIT_SUCCESS:
				// The success case expects msg.obj to be a non-null LoginCommitModel. When the
				// member is null, a failure toast is shown and the screen stays open.
				LoginCommitModel mLoginSuccessModel = (LoginCommitModel) msg.obj;
				Member member = mLoginSuccessModel.getMember();
				if (member != null) {
					// The phone number is saved from the edit field as it reads when the reply
					// arrives, not from the reply itself.
					AbSharedUtil.putString(MyApplication.getContext(), "USER_PHONE", getUserName());
					AbSharedUtil.putString(MyApplication.getContext(),"member_id", member.getMember_id());
					UserManager.setBirthday(member.getBirthday());
					UserManager.setSex(member.getGender());
					UserManager.setUserPhone(getUserName());
					UserManager.setMember_id(member.getMember_id());
					UserManager.setNickName(member.getNick_name());
					UserManager.setHeadImage(member.getHead_image());

					// Sets the member id as this device's JPush alias.
					JPushInterface.setAlias(MyApplication.getContext(), member.getMember_id(), null);

					ToastX.show(getResources().getString(R.string.login_success));
					LoginManager.getInstance().sendLoginSuccessCallBack(member.getMember_id());
					
					ShareStringUtils.setGetRewards(member.hasNoviceReward());
					member.hasNoviceReward();
					// finish does not return early, so the head_image write below still runs after
					// it.
					finish();
				} else {
					showToast("登录失败");
				}
				if (member != null) {
					AbSharedUtil.putString(MyApplication.getContext(), "head_image", member.getHead_image());
				}

				break;
			case HandlerCUtils.LOGINCOMMIT_FAILED:
				LoginCommitModel mLoginCommitModel = (LoginCommitModel) msg.obj;
				if (mLoginCommitModel != null) {
					ToastX.show(mLoginCommitModel.getMsg());
					// The failure callback gets the server message, or an empty string when isNull
					// reports it as null.
					LoginManager.getInstance().sendLoginFaildCallBack(
							isNull(mLoginCommitModel.getMsg()) ? "" : mLoginCommitModel.getMsg());
				} else {
					ToastX.show(getResources().getString(R.string.username_or_password_error));

				}
				break;
			case HandlerCUtils.HAS_NO_NETWORK:
				ToastX.show(getResources().getString(R.string.check_network));
				break;
			case INPUT:
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Opens the soft keyboard on the username field; initData posts this message 500
				// ms after start.
				imm.showSoftInput(mUserNameEdit, 0);
				break;

			}
		}
	};
	
	
	/**
	 * On success, doLogin reuses the same fields, so the new account is logged in at once; doLogin
	 * runs checkInput again first.
	 */
	private Handler mRegisterHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyApplication.getContext().dimissWaitView();
			switch (msg.what) {
			case HandlerCUtils.REGISTERCOMMIT_SUCCESS:
				ToastX.show("注册成功");
				doLogin();
				break;
			case HandlerCUtils.REGISTERCOMMIT_FAILED:
				RegisterCommitModel mRegisterCommitModel = (RegisterCommitModel) msg.obj;
				if (mRegisterCommitModel != null) {
					ToastX.show(mRegisterCommitModel.getMsg());
				} else {
					ToastX.show("注册失败,请检查网络");
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initView() {// 初始化view
		mXieyiTxt.setText(Html.fromHtml(getString(R.string.login_xieyi_str)));
		mWaitBar.setVisibility(View.INVISIBLE);
		mForgetPsdTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mHideImg.setSelected(false);
	}

	@Override
	public void initListener() {// 初始化监听器
		mCommitBtn.setOnClickListener(this);
		// The commit button is enabled only while the agreement box is checked. setLoginView and
		// setRegisterView both check the box, which enables the button again.
		mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mCommitBtn.setEnabled(isChecked);
			}
		});

		mHideImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the selected state and switches the input type between the
				// visible-password and password variations.
				if (mHideImg.isSelected()) {// 明文
					mHideImg.setSelected(false);
					mPsdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {// 密文
					mHideImg.setSelected(true);
					mPsdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});

		mUserNameEdit.addTextChangedListener(new TextWatcher() {//检测手机号码是否注册
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit whose trimmed result is exactly 11 characters. Typing the
				// 11th digit sends one request; deleting back to 10 sends none. An 11-character
				// string that fails isMobile gets a toast instead of a request.
				if(getUserName().length() == 11){
					if(isMobile(getUserName())){
						mWaitBar.setVisibility(View.VISIBLE);
						handlerPhone = getUserName();
						new  CheckMemberRegisterHandler(mCheckHandler, MyApplication.getContext(), handlerPhone).handler();
					}else{
						ToastX.show("请输入正确的手机号码");
					}
					
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		

		// initData is started from here, at the end of listener setup.
		initData();
	}
	
	
   /**
    * Returns true only for exactly 11 digits starting with 1: "13800000000" passes, while
    * "23800000000" and "1380000000a" fail. The pattern is compiled on every call.
    */
   public static boolean isMobile(String str) {
	   Pattern p = null;
	   Matcher m = null;
	   boolean b = false;
	   p = Pattern.compile("^[1][0-9][0-9]{9}$"); // 验证手机号
	   m = p.matcher(str);
	   b = m.matches();
	return b;
   }

	@Override
	public void initData() {
		// An already logged-in user is sent to MainActivity. Otherwise the keyboard is requested
		// after 500 ms through the INPUT message.
		if (LoginManager.getInstance().isLogin()) {
			baseStartActivity(MainActivity.class);
		} else {
			mHandler.sendEmptyMessageDelayed(INPUT, 500);
		}
	}

	// 倒计时
	private void countDown() {
		// Each tick shows the remaining whole seconds through reget_str and keeps the button
		// disabled. onFinish enables it again and labels it from isSms. getVerCode has already
		// flipped isSms, so the label names the kind the next press will request.
		new CountDownTimer(time * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				mGetVerBtn.setText(Html.fromHtml(getResources().getString(R.string.reget_str, millisUntilFinished / 1000)));
				mGetVerBtn.setEnabled(false);
			}

			@Override
			public void onFinish() {
				mGetVerBtn.setEnabled(true);
				if (isSms) {
					mGetVerBtn.setText("获取短信验证码");
				} else {
					mGetVerBtn.setText("获取语音验证码");
				}
			}
		}.start();
	}

	/**
	 * 获取验证码
	 * 
	 * @param v
	 */
	public void getVerCode(View v) {
		// The countdown starts before the request is sent, whatever the request's outcome. The
		// number is not validated here; the request uses the current field text.
		countDown();
		if (isSms) {
			isSms = false;
			getSmsIdentify();
		} else {
			isSms = true;
			getVoiceIdentify();
		}
	}

	/** 短信验证码 */
	private void getSmsIdentify() {
		new RegisterSMSVerificationHandler(mVerHandler, MyApplication.getContext(), getUserName()).handler();
	}

	/** 语音验证码 */
	private void getVoiceIdentify() {
		new RegisterVoiceVerificationHandler(mVerHandler, MyApplication.getContext(), getUserName()).handler();
	}

	/**
	 * Returns trimmed text; every request and the handlerPhone comparison use this trimmed value.
	 */
	private String getUserName() {
		return mUserNameEdit.getText().toString().trim();
	}

	private String getPassWord() {
		return mPsdEdit.getText().toString().trim();
	}

	/**
	 * 返回键，取消登录
	 * 
	 * @param v
	 */
	public void back(View v) {
		LoginManager.getInstance().sendLoginCancelCallBack();
		finish();
	}

	/**
	 * 阅读注册协议
	 * 
	 * @param v
	 */
	public void goToXieyi(View v) {
		baseStartActivity(RegisterHtmlActivity.class);
	}

	/**
	 * 去找回密码activity
	 * 
	 * @param v
	 */
	public void goToFindPsdActivity(View v) {
		Intent mIntent = new Intent(this, FindPasswordActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityForResult(mIntent, 0);
	}

	/**
	 * 注册
	 * 
	 * @param v
	 */
	public void goToRegisterActivity(View v) {
		Intent mIntent = new Intent(this, RegisterActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityForResult(mIntent, 0);
	}

	@Override
	public int getLayoutResID() {

		return R.layout.new_activity_login_register;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_btn:
			// login business
			if(isLogin){
				doLogin();
			}else{
				doRegister();
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * checkInput runs first, then a non-empty code is required. The wait view shown here is
	 * dismissed by mRegisterHandler.
	 */
	private void doRegister(){
		if (checkInput()) {
			String mCodeStr =  mVerEdit.getText().toString().trim();
			if(StringCommonUtils.isNullOrEmpty(mCodeStr)){
				ToastX.show("请输入验证码!");
			}else{
				MyApplication.getContext().showWaitView(this, null, null);
				new RegisterCommitHandler(mRegisterHandler, MyApplication.getContext(), getUserName(), getPassWord(),
						mCodeStr).handler();
			}
		}
	}
	
	/**
	 * mHandler dismisses the wait view shown here on every result except INPUT.
	 */
	private void doLogin(){
		if (checkInput()) {
			MyApplication.getContext().showWaitView(this, null, null);
			new LoginCommitHandler(mHandler, MyApplication.getContext(),
					getUserName(), getPassWord()).handler();
		}
	}

	/**
	 * check input
	 * 
	 * @return flag
	 */
	private boolean checkInput() {
		// Runs the checks in order. The first one that fails shows its toast and returns false;
		// true comes back only when all four pass.
		boolean flag = false;
		if (StringCommonUtils.isNullOrEmpty(getUserName())) {
			ToastX.show(this, getResources().getString(R.string.username_is_empty));
		} else if (!StringCommonUtils.checkUsername(getUserName())) {
			ToastX.show(this, getResources().getString(R.string.username_is_error));
		} else if (StringCommonUtils.isNullOrEmpty(getPassWord())) {
			ToastX.show(this, getResources().getString(R.string.password_is_empty));
		} else if (!StringCommonUtils.checkPsd(getPassWord())) {
			ToastX.show(this, getResources().getString(R.string.password_is_error));
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 返回键，取消登录
	 * 
	 * @param v
	 */
	public void loginBack(View v) {
		// Finishes and then sends the cancel callback; onKeyDown does the same on the back key,
		// and back() sends the callback first.
		finish();
		LoginManager.getInstance().sendLoginCancelCallBack();
	}
	
	/**
	 * Both mode setters check the box and enable commit. They differ only in showing the code row,
	 * the forgot-password link, the agreement row and the button text.
	 */
	private void setLoginView(){
		mCheckbox.setChecked(true);
		mCommitBtn.setEnabled(true);
		mVerView.setVisibility(View.GONE);
		mForgetPsdTxt.setVisibility(View.VISIBLE);
		mXieyiView.setVisibility(View.GONE);
		mCommitBtn.setText("登录");
	}
	private void setRegisterView(){
		mCheckbox.setChecked(true);
		mCommitBtn.setEnabled(true);
		mVerView.setVisibility(View.VISIBLE);
		mForgetPsdTxt.setVisibility(View.GONE);
		mXieyiView.setVisibility(View.VISIBLE);
		mCommitBtn.setText("注册");
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			LoginManager.getInstance().sendLoginCancelCallBack();
			// Returns false after handling back, so super.onKeyDown never sees the back key.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// Switches on resultCode, not requestCode. Result 10 from either child screen carries
		// username and password extras; they fill the fields and log in directly, without
		// checkInput, so mIntent must not be null for it.
		switch(resultCode){
		case 10:
			System.out.println("tester LoginActivity");
			MyApplication.getContext().showWaitView(this, null, null);
			
			mUserNameEdit.setText(mIntent.getStringExtra("username"));
			mPsdEdit.setText(mIntent.getStringExtra("password"));
			
			new LoginCommitHandler(mHandler, MyApplication.getContext(),
					getUserName(), getPassWord()).handler();
			
			break;
		}
	}
}
