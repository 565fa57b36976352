/*
 * Shows the signed-in user's phone number and a payment code, both as text and as a QR image, and
 * keeps fetching a fresh code. initData requests the code, and mHandler receives the reply.
 * mHandler decrypts the code, draws it, then starts a 300-second timer whose finish calls initData
 * again, so the loop repeats while the screen lives. The loop also restarts on resume, on a
 * refresh tap and after a login completes. onDestroy cancels the timer and unregisters the login
 * callback.
 */
package com.dorderix.ui.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.UserManager;
import com.dorderix.logic.interfaces.ILoginCallBack;
import com.dorderix.utils.DesUtil;
import com.dorderix.utils.ToastX;
import com.miratro.http.handler.GetPaymentVerificationCodeHandler;
import com.miratro.model.GetPaymentVerificationCodeModel;
import com.miratro.utils.CreateQRImageUtils;
import com.miratro.utils.HandlerCUtils;

/**
 * 付款界面
 * 
 */
public class PayCodeActivity extends BaseActivity implements View.OnClickListener, ILoginCallBack {

	@AbIocView(id = R.id.phone_number)
	private TextView mTelTxt;

	@AbIocView(id = R.id.pay_code)
	private TextView mPayCodeTxt;

	@AbIocView(id = R.id.code_image)
	private ImageView mPayCode;
	
	@AbIocView(id = R.id.refresh_paycode_view)
	private View mRefresh;

	private CountDownTimer mCountDownTimer;

	/**
	 * Lifetime of one payment code in seconds; countDown multiplies it by 1000, so 300 gives a
	 * 300000 ms timer.
	 */
	private static final int RETRY_INTERVAL = 300;
	private int time = RETRY_INTERVAL;

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("付款码");
		LoginManager.getInstance().addLoginCallBack(this);
	}

	@Override
	public void initListener() {
		mRefresh.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// A missing network only raises a toast; the login check and request below still run.
		if (!isNetworkConnected()) {
			ToastX.show("当前网络不可用，请检查网络");
		}
		boolean isLogin = LoginManager.getInstance().isLogin(true);
        if (isLogin) {
			mTelTxt.setText(AbSharedUtil.getString(MyApplication.getContext(), "USER_PHONE"));
			// The reply arrives asynchronously on mHandler; the member id comes from shared
			// preferences, not from UserManager.
			new GetPaymentVerificationCodeHandler(mHandler, MyApplication.getContext(), AbSharedUtil.getString(MyApplication.getContext(), "member_id")).handler();
		}
	}

	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * Cancelling first keeps a single timer alive, since initData can run from resume, refresh,
	 * login and the timer itself.
	 */
	private void countDown() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		// Ticks come every second but do nothing; only onFinish matters, and it requests a new
		// code.
		mCountDownTimer = new CountDownTimer(time * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				initData();
			}
		};
		mCountDownTimer.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_paycode_view:
			initData();
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_paycode;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		LoginManager.getInstance().removeLoginCallBack(this);
	}

	@Override
	public void isLogin(String user_id) {
		initData();
	}

	@Override
	public void loginError(String errorCode) {
		
	}

	@Override
	public void loginCancel() {
		// Leaving the login flow without signing in closes this screen, since it shows nothing
		// without a user.
		finish();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerCUtils.GETPAYMENTVERIFICATIONCODE_SUCCESS:
				GetPaymentVerificationCodeModel mGetPaymentVerificationCodeModel = (GetPaymentVerificationCodeModel) msg.obj;
				String verCode = DesUtil.decryptString(mGetPaymentVerificationCodeModel.getVerification_code());
				mPayCodeTxt.setText(verCode);

				// The QR payload is the member id followed directly by the decrypted code,
				// encrypted as one string; for example, id "42" and code "123456" encrypt
				// "42123456".
				String qrString = DesUtil.encryptString(UserManager.getMember_id() + verCode);
				CreateQRImageUtils.createQRImage(MyApplication.getContext(), mPayCode, qrString);

				// A closed screen starts no timer: onDestroy has cancelled its last one.
				if (!isFinishing()) {
					countDown();
				}
				break;
			default:
				break;
			}
		}
	};
}
