/*
 * Purchase screen for a card: it shows the card's details from intent extras, keeps a quantity
 * from 1 to 99, and shows the total. Submit stays enabled only while the agreement checkbox is
 * checked. It asks the server to prepare an order, and on success opens PaymentChoiceActivity with
 * the order number and total. The activity registers as a login callback, so initData runs again
 * once login completes. A cancelled login closes the screen.
 */
package com.dorderix.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.interfaces.ILoginCallBack;
import com.dorderix.ui.account.XieYiHtmlActivity;
import com.dorderix.utils.ToastX;
import com.miratro.http.handler.PrepareBuyCardHandler;
import com.miratro.model.PrepareBuyCardModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.StringCommonUtils;

import java.math.BigDecimal;

public class PayDetailActivity extends BaseActivity implements
		View.OnClickListener, ILoginCallBack {
	@AbIocView(id = R.id.cut)
	View cut;
	@AbIocView(id = R.id.plus)
	View plus;
	@AbIocView(id = R.id.count)
	TextView count;
	@AbIocView(id = R.id.submit)
	Button submit;
	@AbIocView(id = R.id.card_name)
	TextView cardName;
	@AbIocView(id = R.id.card_price)
	TextView cardPrice;
	@AbIocView(id = R.id.shop_name)
	TextView shopName;
	@AbIocView(id = R.id.selling_price)
	TextView sellingPrice;
	@AbIocView(id = R.id.need_pay)
	TextView needPay;
	@AbIocView(id = R.id.pay_chechbox)
	CheckBox mPayCheckBox;

	/**
	 * The number of cards bought, not money. It stays between 1 and 99.
	 */
	private int quantity = 1;
	/**
	 * Unit price times quantity, recomputed on each change and sent on as card_total_amount.
	 */
	private double mDoubleNeedpay;
	private String card_id, card_name, real_pay_amount, nominal_value, units;

	@Override
	public void initView() {
		this.initBackLayout();
		this.setTitleText("购买");
		
		// 可以提交
		submit.setEnabled(mPayCheckBox.isChecked());
		
		// Registration must come before initData, so a login it triggers can call back into
		// isLogin.
		LoginManager.getInstance().addLoginCallBack(this);
		initData();
	}

	@Override
	public void initListener() {
		cut.setOnClickListener(this);
		plus.setOnClickListener(this);
		submit.setOnClickListener(this);

		// 可以提交监听器
		mPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				submit.setEnabled(isChecked);
			}
		});
	}

	@Override
	public void initData() {
		// When not logged in, the fields stay empty until isLogin reruns this method.
		boolean isLogin = LoginManager.getInstance().isLogin(true);
		if (isLogin) {
			// 设置卡片信息
			Intent mIntent = this.getIntent();
			if (mIntent != null) {
				card_id = mIntent.getStringExtra("card_id");
				card_name = mIntent.getStringExtra("card_name");
				nominal_value = mIntent.getStringExtra("nominal_value");
				real_pay_amount = mIntent.getStringExtra(" real_pay_amount");
				units = mIntent.getStringExtra("units");
				String shopNameStr = mIntent.getStringExtra("shop_name");

				cardName.setText(card_name);
				// A units value of "20" selects one suffix for the nominal value; any other value,
				// including null, selects the other.
				String danwei = "20".equals(units) ? "次" : "元";
				cardPrice
						.setText(StringCommonUtils.getNewPrice(nominal_value)
								+ danwei);
				shopName.setText(shopNameStr);
				sellingPrice.setText(real_pay_amount + "元");

				needPay.setText(real_pay_amount + "元");
				// At the first call quantity is 1, so a plain double product is exact.
				// Double.valueOf throws on null or non-numeric amount text.
				mDoubleNeedpay = quantity * Double.valueOf(real_pay_amount);
			} else {
				finish();
				ToastX.show("卡片参数异常");
			}
		}
	}

	@Override
	public void onClick(View mView) {
		switch (mView.getId()) {
		case R.id.cut:
			if (quantity > 1) {
				quantity--;
				count.setText(quantity + "");
				// BigDecimal keeps decimal totals clean: a price of 0.1 at quantity 3 gives 0.3
				// and shows "0.3元", where a double product would give 0.30000000000000004.
				mDoubleNeedpay = BigDecimal.valueOf(Double.valueOf(real_pay_amount))
						.multiply(BigDecimal.valueOf(quantity)).doubleValue();
				needPay.setText(String.valueOf(mDoubleNeedpay) + "元");
			}
			break;
		case R.id.plus:
			// The upper bound stops at 99, so one more press at 99 changes nothing.
			if (quantity < 99) {
				quantity++;
				count.setText(quantity + "");
				mDoubleNeedpay = BigDecimal.valueOf(Double.valueOf(real_pay_amount))
						.multiply(BigDecimal.valueOf(quantity)).doubleValue();
				needPay.setText(String.valueOf(mDoubleNeedpay) + "元");
			}
			break;
		case R.id.submit:
			// The wait view shown here is dismissed by mHandler on whatever message comes back.
			MyApplication.getContext().showWaitView(this, null, null);
			new PrepareBuyCardHandler(mHandler, MyApplication.getContext(),
					card_id, quantity + "", AbSharedUtil.getString(
							MyApplication.getContext(), "member_id"), "20")
					.handler();
			break;
		}
	}
	
	/**
	 * It is public with a single View parameter, the form Android requires for a handler named in
	 * a layout's onClick attribute.
	 */
	public void goPayXieyi(View v){
		baseStartActivity(XieYiHtmlActivity.class);
	}

	/**
	 * 自定义回调handler
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int id = msg.what;
			MyApplication.getContext().dimissWaitView();
			PrepareBuyCardModel mPrepareBuyCardModel;
			switch (id) {
			// finish after starting the payment screen keeps back navigation from returning to
			// this form.
			case HandlerCUtils.PREPAREBUYCARD_SUCCESS:
				mPrepareBuyCardModel = (PrepareBuyCardModel) msg.obj;
				Bundle mBundle = new Bundle();
				mBundle.putString("card_name", card_name);
				mBundle.putString("card_num", quantity + "");
				mBundle.putString("card_total_amount", String.valueOf(mDoubleNeedpay));
				mBundle.putString("out_trade_no",
						mPrepareBuyCardModel.getOrder_number());
				baseStartActivity(PaymentChoiceActivity.class, mBundle);
				finish();
				break;
			case HandlerCUtils.PREPAREBUYCARD_FAILED:
				mPrepareBuyCardModel = (PrepareBuyCardModel) msg.obj;
				// A failure without a model falls back to a generic message.
				if (null != mPrepareBuyCardModel) {
					ToastX.show(mPrepareBuyCardModel.getMsg());
				} else {
					ToastX.show("订单生成失败，请重新提交。");
				}
				break;
			}
		}
	};

	@Override
	public int getLayoutResID() {
		return R.layout.activity_pay_detail;
	}

	@Override
	public void isLogin(String user_id) {
		// Login finished elsewhere, so the card details are loaded now.
		initData();
	}

	@Override
	public void loginError(String errorCode) {

	}

	@Override
	public void loginCancel() {
		// The screen needs a logged-in user, so cancelling login closes it.
		finish();
	}
}
