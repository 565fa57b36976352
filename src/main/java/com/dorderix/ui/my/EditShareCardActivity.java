/*
 * Lets the user share a chosen card with a number of people. A card arrives from the launching
 * Intent or from CardsChooseActivity and is shown by refreshCardDetail, which displays the balance
 * field in priceCount. checkShareBtn enables submit from the displayed balance and the people
 * count, and a text watcher re-runs it on every edit. affirmShare checks the balance and count
 * again, then shows a confirmation dialog whose confirm action calls share(). share() starts
 * ShareCardHandler, and mHandler opens the share-link screen or shows a toast.
 */
package com.dorderix.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.interfaces.ILoginCallBack;
import com.dorderix.ui.share.SelectShareUrlActivity;
import com.dorderix.utils.ToastX;
import com.miratro.http.handler.ShareCardHandler;
import com.miratro.model.GetCardListModel;
import com.miratro.model.ShareCardModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;

public class EditShareCardActivity extends BaseActivity implements View.OnClickListener, ILoginCallBack {
	@AbIocView(id = R.id.shop_name)
	private TextView mShopNameTxt;
	@AbIocView(id = R.id.card_image)
	private ImageView mShopImg;
	@AbIocView(id = R.id.card_discount)
	private TextView cardDiscount;
	@AbIocView(id = R.id.zhekou_view)
	private View cardDiscountView;

	@AbIocView(id = R.id.card_name)
	private TextView mCardName;
	@AbIocView(id = R.id.blance)
	private TextView mTopCardBlance;
	@AbIocView(id = R.id.vip)
	private View mVip;
	@AbIocView(id = R.id.gongxiang_zhu)
	private View mGongxiangZhu;
	@AbIocView(id = R.id.gongxiang_fu)
	private View mGongxiangFu;
	@AbIocView(id = R.id.add_card, click = "goToCardsChooseActivity")
	private View addCard;

	private String card_id;
	/**
	 * The "card_balance" extra in initData replaces this default, even when that extra is absent.
	 */
	private String balance = "0";
	private String danwei;

	@AbIocView(click = "affirmShare", id = R.id.share)
	private Button submit;

	@AbIocView(click = "goToCardsChooseActivity", id = R.id.card_content_view)
	private View mCardContentView;
	@AbIocView(id = R.id.price_count)
	private TextView priceCount;
	@AbIocView(id = R.id.people_count)
	private EditText peopleCountEdit;
	@AbIocView(id = R.id.card_blance_unit)
	private TextView mCardBlanceUnitTxt;

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("共享");
	}

	@Override
	public void initListener() {
		peopleCountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change to the people count updates the submit state at once.
				checkShareBtn();
			}
		});

		initBackLayout();
		// Runs after the watcher is attached, so the initial checkShareBtn sees the current
		// inputs.
		initData();
	}

	@Override
	public void initData() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			card_id = mIntent.getStringExtra("card_id");
			balance = mIntent.getStringExtra("card_balance");
			// Sets a fallback balance display. refreshCardDetail later overwrites it with the
			// formatted balance when a card extra is present.
			priceCount.setText(isNull(balance) ? "0" : balance);

			if (mIntent.getExtras() != null) {
				GetCardListModel.Card mCard = (GetCardListModel.Card) mIntent.getExtras().getSerializable("card");
				if (mCard != null && !StringCommonUtils.isNullOrEmpty(mCard.getCard_id())) {
					card_id = mCard.getCard_id();
					balance = mCard.getAvailable_value();
					refreshCardDetail(mCard);
				}
			}
		}

		checkShareBtn();
	}

	/**
	 * Parses the displayed balance text, not the balance field. Submit stays disabled when the
	 * count is empty, exactly "0", or the balance is zero or below.
	 */
	private void checkShareBtn() {

		double balanceValue = Double.parseDouble(priceCount.getText().toString());
		String count = peopleCountEdit.getText().toString();
		if (StringCommonUtils.isNullOrEmpty(count) || "0".equals(count) || balanceValue <= 0) {
			submit.setEnabled(false);
		} else {
			submit.setEnabled(true);
		}
	}

	public void affirmShare(View v) {
		// Checks the balance field here, which may differ in format from the displayed text. The
		// count is parsed as a double. For example, "3" passes, and the dialog then reads "共享此会员卡给
		// 3 人".
		double balanceValue = Double.parseDouble(balance);
		if (balanceValue <= 0) {
			ToastX.show("亲，余额不足无法共享");
		} else {
			String count = peopleCountEdit.getText().toString();
			double countValue = Double.parseDouble(count);
			if (countValue <= 0) {
				ToastX.show("亲，请输入正确的共享人数");
			} else {
				MyApplication.getContext().showAffirmDialog(this, "提示",
						"共享此会员卡给 " + count + " 人", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MyApplication.getContext().dimissAffirmDialog();
								share();
							}
						});
			}
		}
	}

	@SuppressWarnings("static-access")
	private void share() {
		// The wait view opened here is closed at the top of mHandler.
		MyApplication.getContext().showWaitView(this, null, null);
		// Sends the card id and the people count exactly as typed, without trimming.
		new ShareCardHandler(mHandler, MyApplication.getContext(), card_id,
				peopleCountEdit.getText().toString()).handler();
	}

	/**
	 * Receives ShareCardHandler's result message. On success it forwards the four share strings to
	 * SelectShareUrlActivity and finishes. On failure it shows the model's message, or a default
	 * text, and finishes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			MyApplication.getContext().dimissWaitView();
			switch (msg.what) {
			case HandlerCUtils.SHARECARD_SUCCESS:
				mShareCardModel = (ShareCardModel) msg.obj;
				if (mShareCardModel != null) {
					Bundle mBundle = new Bundle();
					mBundle.putString("share_friend_title", mShareCardModel.getCircle_friends());
					mBundle.putString("share_msg_title", mShareCardModel.getShort_message());
					mBundle.putString("share_link", mShareCardModel.getShare_link());
					mBundle.putString("share_content", mShareCardModel.getContent());
					baseStartActivity(SelectShareUrlActivity.class, mBundle);
					finish();
				}
				break;
			case HandlerCUtils.SHARECARD_FAILED:
				// A local variable of the same name is declared here, so the failure branch leaves
				// the field unchanged.
				ShareCardModel mShareCardModel = (ShareCardModel) msg.obj;
				if (mShareCardModel != null) {
					ToastX.show(mShareCardModel.getMsg());
				} else {
					ToastX.show("共享失败.");
				}
				finish();
				break;
			default:
				break;
			}
		};
	};

	ShareCardModel mShareCardModel = null;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_share_edit_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void isLogin(String user_id) {

	}

	@Override
	public void loginError(String errorCode) {

	}

	@Override
	public void loginCancel() {

	}

	public void goToCardsChooseActivity(View v) {
		// Opens the same picker as the give screen, but with is_share true and request code 10.
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("is_share", true);
		intent.putExtras(mBundle);
		intent.setClass(this, CardsChooseActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityForResult(intent, 10);
	}

	/**
	 * Unlike the give screen, it resets no inputs. It relies on the caller having already set
	 * this.balance from the card, which both callers do just before this call.
	 */
	private void refreshCardDetail(GetCardListModel.Card mCard) {
		addCard.setVisibility(View.GONE);
		mCardContentView.setVisibility(View.VISIBLE);
		ImageUtils.showBitmap(this, mCard.getLogo_url(), mShopImg, false);
		boolean is_vip = Boolean.valueOf(mCard.getIs_giving());
		mVip.setVisibility(is_vip ? View.VISIBLE : View.GONE);
		boolean is_share = Boolean.valueOf(mCard.getIs_share());
		mGongxiangZhu.setVisibility(is_share ? View.VISIBLE : View.GONE);
		if ("40".equals(mCard.getCard_get_way())) {
			mGongxiangFu.setVisibility(View.VISIBLE);
		} else {
			mGongxiangFu.setVisibility(View.GONE);
		}

		if ("20".equals(mCard.getUnits())) {
			danwei = "次";
		} else {
			danwei = "元";
		}

		mCardBlanceUnitTxt.setText(danwei);

		// Formats the balance field, not the card's available value directly. Both hold the same
		// string because of that caller order.
		priceCount.setText(StringCommonUtils.getNewPrice(String.valueOf(this.balance)));
		mCardName.setText(mCard.getCard_name());
		mTopCardBlance.setText(StringCommonUtils.getNewPrice(mCard.getAvailable_value()) + danwei);

		mShopNameTxt.setText(mCard.getShop_name());

		if (TextUtils.isEmpty(mCard.getDiscount()) || !mCard.getDiscount().equals("10")) {
			cardDiscountView.setVisibility(View.VISIBLE);
			cardDiscount.setText(mCard.getDiscount());
		} else {
			cardDiscountView.setVisibility(View.GONE);
		}
		// Re-evaluates submit now that priceCount holds the new balance.
		checkShareBtn();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		switch (resultCode) {
		case CardsChooseActivity.SHARE_RESULT:
			GetCardListModel.Card mCard = (GetCardListModel.Card) mIntent.getExtras().getSerializable("card");
			card_id = mCard.getCard_id();
			balance = mCard.getAvailable_value();
			refreshCardDetail(mCard);
			System.out.println("mcard:" + mCard.getShop_name());
			break;

		default:
			break;
		}
	}
}
