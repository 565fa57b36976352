/*
 * Collects payee name, card number, bank, province and city, branch and amount for a cash
 * withdrawal, then submits it in two stages. Bank, region and a previously used payee are picked
 * in other activities started for result, and their replies fill the form in onActivityResult. One
 * TextWatcher rechecks the form on every change and enables submit only when checkSubmitBtn
 * passes. On submit, an amount under 10 is rejected. If no bank_card_id is known, the card is
 * first registered through mAddCardHandler. Then a dialog asks for the login password and an SMS
 * code, and the withdrawal is sent to mTiXianHandler, whose success dialog closes the activity.
 */
package com.dorderix.ui.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.UserManager;
import com.dorderix.logic.http.RespModel.BaseResultModel;
import com.dorderix.logic.http.RespModel.Resp_AddMemberBankCard;
import com.dorderix.logic.http.RespModel.Resp_GetMemberBankCardListModel;
import com.dorderix.logic.http.handler.RequestManager;
import com.dorderix.ui.account.XieYiHtmlActivity;
import com.dorderix.utils.ToastX;
import com.miratro.utils.StringCommonUtils;

public class TiXianEditActivity extends BaseActivity {

	@AbIocView(id = R.id.tixian_peoples_layout)
	EditText tixian_peoples_layout;

	@AbIocView(id = R.id.edit_name)
	EditText edit_name;
	@AbIocView(id = R.id.card_number)
	EditText card_number;
	@AbIocView(id = R.id.bank_name)
	TextView bank_name;
	@AbIocView(id = R.id.branch_name)
	EditText mBranchNameTxt;
	@AbIocView(id = R.id.tixian_price)
	EditText mTiXianPriceTxt;
	@AbIocView(id = R.id.submit)
	Button submit;

	@AbIocView(id = R.id.diqu_name)
	TextView mDiquNameTxt;

	// 点击历史提现收款人
	public void historyTiXian(View v) {
		// The chosen earlier payee comes back under REQUESTCODE_RECORDPEOPLE.
		Intent mIntent = new Intent(this, TiXianRecordPeopleActivity.class);
		startActivityForResult(mIntent, REQUESTCODE_RECORDPEOPLE);
	}

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("提现");
		initData();
	}

	/**
	 * Id of the card to pay into. It is null until a history payee is picked or mAddCardHandler
	 * stores the id of a new card; once set, submit skips registering a card.
	 */
	private String bank_card_id;

	private Handler mAddCardHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyApplication.getContext().dimissWaitView();
			switch (msg.what) {
			// Only message code 2000 is acted on; any other code just dismisses the wait view and
			// leaves bank_card_id unset.
			case 2000:
				Resp_AddMemberBankCard mResp = (Resp_AddMemberBankCard) msg.obj;
				bank_card_id = mResp.getBank_card_id();
				System.out.println("mResp:" + mResp.getBank_card_id());
				// The password dialog opens only after the card id is known, because the final
				// request sends it.
				showTixianDialog();
				break;
			}
		}
	};
	private Handler mVerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyApplication.getContext().dimissWaitView();
			switch (msg.what) {
			// The SMS reply is only logged, because the countdown started when the button was
			// tapped.
			case 2000:
				BaseResultModel mResp = (BaseResultModel) msg.obj;
				System.out.println("mResp:" + mResp.getMsg());

				break;
			}
		}
	};
	private Handler mTiXianHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyApplication.getContext().dimissWaitView();
			switch (msg.what) {
			case 2000:
				// The confirm-only dialog's button finishes the activity, ending the flow.
				MyApplication.getContext().showOnlyConfirmAffirmDialog(
						TiXianEditActivity.this, "提示", "提交成功，3个工作日内到帐",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();
							}
						});
				break;
			}
		}
	};

	/**
	 * Attached to bank_name and mDiquNameTxt as well as the typed fields, so text set by
	 * onActivityResult also rechecks the button, although bankName, province and city are read
	 * from fields.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (checkSubmitBtn(false)) {
				submit.setEnabled(true);
			} else {
				submit.setEnabled(false);
			}
		}
	};

	private Dialog mDialog;
	EditText psdEdit;
	EditText verEdit;
	TextView cancel;
	TextView ok;
	private Button getVerBtn;

	/**
	 * Length in seconds of the next countdown; it is set to RETRY_INTERVAL just before countDown
	 * reads it.
	 */
	private int time = 60;
	private static final int RETRY_INTERVAL = 60;
	private CountDownTimer mCountDownTimer;

	private void countDown() {

		// Example: time 60 gives a 60000 ms timer ticking every second. The button stays disabled
		// while reget_str shows the remaining seconds, then it is enabled and its label restored
		// when the timer finishes.
		mCountDownTimer = new CountDownTimer(time * 1000, 1000) {

			public void onTick(long millisUntilFinished) {
				getVerBtn.setText(Html.fromHtml(getResources().getString(
						R.string.reget_str, millisUntilFinished / 1000)));
				getVerBtn.setEnabled(false);
			}

			public void onFinish() {
				getVerBtn.setEnabled(true);
				getVerBtn.setText("获取验证码");
			}
		}.start();
	}

	private void showTixianDialog() {
		// Cleared on each opening; it matters again only after the code button sets it to
		// RETRY_INTERVAL.
		time = 0;
		// The dialog and its views are built once and reused; later openings only clear both
		// inputs and rebind the listeners, replacing the earlier ones.
		if (mDialog == null) {
			mDialog = new Dialog(TiXianEditActivity.this, R.style.login_style);
			RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(
					context).inflate(R.layout.dialog_tixian, null);
			psdEdit = (EditText) dialogLayout.findViewById(R.id.password);
			verEdit = (EditText) dialogLayout.findViewById(R.id.ver_code);
			getVerBtn = (Button) dialogLayout.findViewById(R.id.get_ver_btn);
			cancel = (TextView) dialogLayout.findViewById(R.id.cancel);
			ok = (TextView) dialogLayout.findViewById(R.id.ok);
			mDialog.setContentView(dialogLayout);
			mDialog.setCanceledOnTouchOutside(false);
		}
		psdEdit.setText("");
		verEdit.setText("");
		getVerBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				time = RETRY_INTERVAL;
				// The countdown starts before the request, so the button is disabled at once,
				// whatever the reply.
				countDown();
				RequestManager.getInstance()
						.netExtractCashSMSVerification(mVerHandler);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both trimmed inputs must be non-empty. The request then carries password, code,
				// amount and bank_card_id, and the dialog closes without waiting for the reply.
				if (StringCommonUtils.isNullOrEmpty(verEdit.getText()
						.toString().trim())
						|| StringCommonUtils.isNullOrEmpty(psdEdit.getText()
								.toString().trim())) {
					ToastX.show("请输入验证码和登录密码");
				} else {
					RequestManager.getInstance().netExtractMemberCach(
							mTiXianHandler, psdEdit.getText().toString().trim(),
							verEdit.getText().toString().trim(),
							getTiXianPrice(), bank_card_id);
					mDialog.dismiss();
				}
			}
		});
		mDialog.show();
	}

	@Override
	public void initListener() {
		edit_name.addTextChangedListener(mTextWatcher);
		card_number.addTextChangedListener(mTextWatcher);
		bank_name.addTextChangedListener(mTextWatcher);
		mDiquNameTxt.addTextChangedListener(mTextWatcher);
		mBranchNameTxt.addTextChangedListener(mTextWatcher);
		mTiXianPriceTxt.addTextChangedListener(mTextWatcher);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: amount "9.5" shows the minimum toast and stops; "10" continues. Submit
				// is enabled only with a non-empty amount.
				if (Double.valueOf(getTiXianPrice()) < 10) {
					ToastX.show("提现最低额度为10元");
					return;
				}
				if (StringCommonUtils.isNullOrEmpty(bank_card_id)) {
					// The new card has an empty id and is not marked default. It is built from the
					// typed fields and the picked bank, province and city, and its server id
					// returns through mAddCardHandler.
					Resp_GetMemberBankCardListModel.BankCard mBankCard = new Resp_GetMemberBankCardListModel().new BankCard();
					mBankCard.setBank_card_id("");
					mBankCard.setAccount(getBankCardNumber());
					mBankCard.setAccount_name(bankName);
					mBankCard.setBranch_name(getBankBranchName());
					mBankCard.setMember_id(UserManager.getMember_id());
					mBankCard.setName(getUserName());
					mBankCard.setProvince(province);
					mBankCard.setCity(city);
					mBankCard.setIs_default(0);
					RequestManager.getInstance()
							.netAddMemberBankCard(mAddCardHandler, mBankCard);
				} else {
					showTixianDialog();
				}
			}
		});
	}

	@Override
	public void initData() {
		// The same check as the TextWatcher, run once so the button has the right state before any
		// edit.
		if (checkSubmitBtn(false)) {
			submit.setEnabled(true);
		} else {
			submit.setEnabled(false);
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_tixian_edit;
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching getVerBtn after the activity is gone.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		super.onDestroy();
	}

	public void goPayXieyi(View v) {
		baseStartActivity(XieYiHtmlActivity.class);
	}

	/**
	 * Request codes that tell onActivityResult which picker replied.
	 */
	public static final int REQUESTCODE_BANKLIST = 20;
	public static final int REQUESTCODE_PROVINCELIST = 30;
	public static final int REQUESTCODE_RECORDPEOPLE = 40;

	@AbIocView(id = R.id.banklistactivity_view)
	View mBankListActivityView;
	@AbIocView(id = R.id.provinceactivity_view)
	View mProvinceActivityView;
	
	public void goToBankListActivity(View v) {
		Intent mIntent = new Intent(this, BankListActivity.class);
		startActivityForResult(mIntent, REQUESTCODE_BANKLIST);
	}

	public void goToProvinceActivity(View v) {
		Intent mIntent = new Intent(this, ProvinceListActivity.class);
		startActivityForResult(mIntent, REQUESTCODE_PROVINCELIST);
	}

	private String bankName;
	private String province;
	private String city;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		switch (requestCode) {
		case REQUESTCODE_BANKLIST:
			// resultCode is not checked. bankName takes the extra even when it is empty, but the
			// label changes only for a non-empty name.
			if (mIntent != null) {
				bankName = mIntent.getStringExtra("bank_name");
				if (!StringCommonUtils.isNullOrEmpty(bankName))
					bank_name.setText(bankName);
			}
			break;
		case REQUESTCODE_PROVINCELIST:
			if (mIntent != null) {
				province = mIntent.getStringExtra("province_name");
				city = mIntent.getStringExtra("city_name");
				// A missing extra leaves province or city null, so checkSubmitBtn keeps submit
				// disabled.
				mDiquNameTxt.setText(province + "-" + city);
			}
			break;
		case REQUESTCODE_RECORDPEOPLE:
			if (mIntent != null) {
				// The picked card supplies its id and every payee field, so submit will skip
				// registering a new card.
				Resp_GetMemberBankCardListModel.BankCard mBankCard = (Resp_GetMemberBankCardListModel.BankCard) mIntent
						.getSerializableExtra("bankcard");
				System.out.println("mBankCard:" + mBankCard.getAccount_name());

				bank_card_id = mBankCard.getBank_card_id();
				edit_name.setText(mBankCard.getName());
				card_number.setText(mBankCard.getAccount());
				bankName = mBankCard.getAccount_name();
				bank_name.setText(bankName);
				province = mBankCard.getProvince();
				city = mBankCard.getCity();
				mDiquNameTxt.setText(province + "-" + city);
				mBranchNameTxt.setText(mBankCard.getBranch_name());
				// Payee fields and both pickers are locked so the form keeps matching the stored
				// bank_card_id; the amount stays editable.
				edit_name.setEnabled(false);
				card_number.setEnabled(false);
				mBranchNameTxt.setEnabled(false);
				mBankListActivityView.setEnabled(false);
				mProvinceActivityView.setEnabled(false);
			}
			break;
		}
	}

	private String getUserName() {
		return edit_name.getText().toString().trim();
	}

	private String getBankCardNumber() {
		return card_number.getText().toString().trim();
	}

	private String getBankBranchName() {
		return mBranchNameTxt.getText().toString().trim();
	}

	private String getTiXianPrice() {
		return mTiXianPriceTxt.getText().toString().trim();
	}

	/**
	 * Checks the fields in a fixed order and returns false at the first empty one, showing that
	 * field's toast only when isNeedToast is true; the calls shown pass false. bankName, province
	 * and city come from fields set by the pickers, not from typed text.
	 */
	private boolean checkSubmitBtn(boolean isNeedToast) {

		if (StringCommonUtils.isNullOrEmpty(getUserName())) {
			if (isNeedToast) {
				ToastX.show("收款人姓名不能为空");
			}
			return false;
		}

		if (StringCommonUtils.isNullOrEmpty(getBankCardNumber())) {
			if (isNeedToast) {
				ToastX.show("收款人银行卡号不能为空");
			}
			return false;
		}

		if (StringCommonUtils.isNullOrEmpty(bankName)) {
			if (isNeedToast) {
				ToastX.show("收款人银行名称不能为空");
			}
			return false;
		}

		if (StringCommonUtils.isNullOrEmpty(province)
				|| StringCommonUtils.isNullOrEmpty(city)) {
			if (isNeedToast) {
				ToastX.show("所在省市不能为空");
			}
			return false;
		}

		if (StringCommonUtils.isNullOrEmpty(getBankBranchName())) {
			if (isNeedToast) {
				ToastX.show("支行名称不能为空");
			}
			return false;
		}

		if (StringCommonUtils.isNullOrEmpty(getTiXianPrice())) {
			if (isNeedToast) {
				ToastX.show("请输入体现金额");
			}
			return false;
		}

		return true;
	}
}
