/*
 * Lets the user give away a card: they pick a card, enter how many to give and a price for each,
 * and send the request to the server. Picking a card, either from the launching Intent or from
 * CardsChooseActivity, goes through refreshCardDetail, which fills the card views and resets both
 * inputs. Two text watchers keep share_total_price and the total label equal to count × unit
 * price, rounded to two places, and re-run checkShareBtn after each edit. affirmShare asks for
 * confirmation, then share() starts GivingCardHandler. mHandler takes the reply and either opens
 * the share-link screen or shows a toast, and it finishes the activity in both cases.
 */
package com.dorderix.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.ui.share.SelectShareUrlActivity;
import com.dorderix.utils.ToastX;
import com.miratro.http.handler.GivingCardHandler;
import com.miratro.model.GetCardListModel;
import com.miratro.model.GivingCardModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;

import java.math.BigDecimal;

public class EditPresentCardActivity extends BaseActivity implements View.OnClickListener {
	@AbIocView(id = R.id.shop_name)
	private TextView mShopNameTxt;
	@AbIocView(id = R.id.card_image)
	private ImageView mShopImg;
	@AbIocView(id = R.id.card_discount)
	private TextView cardDiscount;
	@AbIocView(id = R.id.card_blance)
	private TextView cardBlance;
	@AbIocView(id = R.id.card_count)
	private EditText cardCount;
	@AbIocView(id = R.id.zhekou_view)
	private View cardDiscountView;
	@AbIocView(id = R.id.one_card_price)
	private EditText oneCardPrice;
	@AbIocView(id = R.id.total_price)
	private TextView totalPrice;

	@AbIocView(id = R.id.total_price_unit)
	private TextView mTotalPriceUnitTxt;
	@AbIocView(id = R.id.card_blance_unit)
	private TextView mCardBlanceUnitTxt;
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

	/**
	 * Comes from the "card_id" extra or from a chosen card. checkShareBtn needs it to be
	 * non-empty, and share() sends it as is.
	 */
	private String card_id;
	private String balance;
	private String danwei;
	/**
	 * Holds the rounded product as a string, for example "37.5". Only the two watchers write it,
	 * so it stays null until one of the inputs changes.
	 */
	private String share_total_price;

	@AbIocView(click = "affirmShare", id = R.id.share)
	private Button submit;

	@AbIocView(click = "goToCardsChooseActivity", id = R.id.card_content_view)
	private View mCardContentView;

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("赠送");
	}

	@Override
	public void initListener() {
		initBackLayout();
		initData();
		oneCardPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Reads the field's current text instead of s. Each setText below calls this
				// watcher again, which then sees the corrected text.
				String oneCardPriceStr = oneCardPrice.getText().toString();
				// A lone "." becomes "0.", so the product below never parses a bare dot.
				if (".".equals(oneCardPriceStr)) {
					oneCardPrice.setText("0" + oneCardPriceStr);
				}

				// allow at most two decimal places
				if (oneCardPriceStr.contains(".")) {
					int length = oneCardPriceStr.length();
					int index = oneCardPriceStr.indexOf(".");
					// Example: "12.345" has length 6 and its dot at index 2. Since 6 - 2 = 4 > 3,
					// the last character is dropped, giving "12.34".
					if (length - index > 3) {
						oneCardPrice.setText(oneCardPriceStr.substring(0, oneCardPriceStr.length() - 1));
					}
				}

				// Example: count "3" and unit price "12.5" give 37.5, which is stored as "37.5".
				// Empty fields count as "0" through the two getters.
				share_total_price = get2Xiaoshu(
						Double.valueOf(getCardCount()) * Double.valueOf(getUnitPrice())) + "";
				totalPrice.setText(StringCommonUtils.getNewPrice(share_total_price));
				// setText above puts the cursor back at the start, so it is moved to the end
				// again.
				oneCardPrice.setSelection(oneCardPrice.length());

				checkShareBtn();
			}
		});

		// The first touch after a card is picked clears the preset count; see mClearCountListener.
		cardCount.setOnTouchListener(mClearCountListener);
		cardCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Same computation as in the price watcher, this time triggered by a change to the
				// count.
				share_total_price = get2Xiaoshu(
						Double.valueOf(getCardCount()) * Double.valueOf(getUnitPrice())) + "";
				totalPrice.setText(StringCommonUtils.getNewPrice(share_total_price));
				cardCount.setSelection(cardCount.length());

				checkShareBtn();
			}
		});

		cardCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// On focus the cursor goes to the end, so typing appends instead of inserting
					// in the middle.
					Selection.setSelection(cardCount.getText(), cardCount.length());
				}
			}
		});
		oneCardPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Selection.setSelection(oneCardPrice.getText(), oneCardPrice.length());
				}

			}
		});
	}

	/**
	 * Enables submit only when the displayed total is neither "0" nor "0.0" and a card id is set.
	 * The result therefore depends on the exact text StringCommonUtils.getNewPrice produces.
	 */
	private void checkShareBtn() {
		if (!"0".equals(totalPrice.getText().toString()) && !"0.0".equals(totalPrice.getText().toString())
				&& !StringCommonUtils.isNullOrEmpty(card_id)) {
			submit.setEnabled(true);
		} else {
			submit.setEnabled(false);
		}
	}

	/**
	 * new BigDecimal(double) keeps the exact binary value, so HALF_UP rounds that value. For
	 * example, 1.005 is stored slightly below 1.005 and rounds to 1.0.
	 */
	private double get2Xiaoshu(double f) {
		BigDecimal b = new BigDecimal(f);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	@Override
	public void initData() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			card_id = mIntent.getStringExtra("card_id");
			balance = mIntent.getStringExtra("card_balance");
			cardBlance.setText(isNull(balance) ? "0" : balance);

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

	private String getUnitPrice() {
		// Returns "0" for a blank field, so Double.valueOf in the watchers never receives an empty
		// string.
		return StringCommonUtils.isNullOrEmpty(oneCardPrice.getText().toString().trim()) ? "0"
				: oneCardPrice.getText().toString().trim();
	}

	// clears the preset count on the first touch after a card is chosen
	View.OnTouchListener mClearCountListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the first ACTION_DOWN after refreshCardDetail clears the preset "1". Returning
			// false leaves the event unconsumed, so the EditText still handles the touch itself.
			if (event.getAction() == MotionEvent.ACTION_DOWN && is_need_clear) {
				is_need_clear = false;
				cardCount.setText("");
			}
			return false;
		}
	};

	private void refreshCardDetail(GetCardListModel.Card mCard) {
		// The flag is set before the count changes, so the next touch clears the preset value.
		// Both setText calls fire the watchers, which recompute the total from "1" × "0" = 0.
		is_need_clear = true;
		cardCount.setText("1");
		oneCardPrice.setText("");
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

		// When units is "20", danwei is "次" and the price takes whole numbers only. Otherwise
		// danwei is "元" and decimals are allowed, which matches the two-place limit in the
		// watcher.
		if ("20".equals(mCard.getUnits())) {
			danwei = "次";
			oneCardPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			danwei = "元";
			oneCardPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}

		mCardName.setText(mCard.getCard_name());
		mTopCardBlance.setText(StringCommonUtils.getNewPrice(mCard.getAvailable_value()) + danwei);

		mShopNameTxt.setText(mCard.getShop_name());

		// The discount row is hidden only when the discount text equals "10". An empty discount
		// still shows the row.
		if (TextUtils.isEmpty(mCard.getDiscount()) || !mCard.getDiscount().equals("10")) {
			cardDiscountView.setVisibility(View.VISIBLE);
			cardDiscount.setText(mCard.getDiscount());
		} else {
			cardDiscountView.setVisibility(View.GONE);
		}
		cardBlance.setText(StringCommonUtils.getNewPrice(mCard.getAvailable_value()));
		mTotalPriceUnitTxt.setText(danwei);
		mCardBlanceUnitTxt.setText(danwei);
		checkShareBtn();
	}

	private String getCardCount() {
		// Mirrors getUnitPrice: a blank count is read as "0".
		return StringCommonUtils.isNullOrEmpty(cardCount.getText().toString().trim()) ? "0" : cardCount.getText().toString()
				.trim();
	}

	@SuppressWarnings("static-access")
	public void affirmShare(View v) {
		String cardCountStr = cardCount.getText().toString();
		String oneCardPriceStr = oneCardPrice.getText().toString();
		String totalPriceStr = totalPrice.getText().toString();
		if (totalPriceStr.equals("0.0")) {
			ToastX.show("请输入需要赠送的金额及数量.");
		} else {
			MyApplication.getContext().showAffirmDialog(this, "提示",
					"赠送  " + cardCountStr + "张" + "\n每张" + oneCardPriceStr + danwei + "   总计" + totalPriceStr + danwei, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MyApplication.getContext().dimissAffirmDialog();
							share();
						}
					});
		}
	}

	@SuppressWarnings("static-access")
	private void share() {
		// The wait view opened here is closed in mHandler, whatever the reply.
		MyApplication.getContext().showWaitView(this, null, null);
		// Sends the unit price and count as trimmed strings, with "0" for blanks, together with
		// the total from the last watcher run.
		new GivingCardHandler(mHandler, MyApplication.getContext(), card_id, getUnitPrice(), getCardCount(),
				share_total_price).handler();
	}

	/**
	 * Receives the result message posted for GivingCardHandler. On success it passes the four
	 * share strings from the model to SelectShareUrlActivity. A null success model leaves the
	 * activity open.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			MyApplication.getContext().dimissWaitView();
			switch (msg.what) {
			case HandlerCUtils.GIVINGCARD_SUCCESS:
				// Stores the model in the field. The failure branch below declares a local
				// variable of the same name, so it leaves this field unchanged.
				mGivingCardModel = (GivingCardModel) msg.obj;
				if (mGivingCardModel != null) {
					Bundle mBundle = new Bundle();
					mBundle.putString("share_friend_title", mGivingCardModel.getCircle_friends());
					mBundle.putString("share_msg_title", mGivingCardModel.getShort_message());
					mBundle.putString("share_link", mGivingCardModel.getShare_link());
					mBundle.putString("share_content", mGivingCardModel.getContent());
					baseStartActivity(SelectShareUrlActivity.class, mBundle);
					finish();
				}
				break;
			case HandlerCUtils.GIVINGCARD_FAILED:
				GivingCardModel mGivingCardModel = (GivingCardModel) msg.obj;
				if (mGivingCardModel != null) {
					ToastX.show(mGivingCardModel.getMsg());
				} else {
					ToastX.show("赠送失败.");
				}
				// The activity closes after any failure, once the toast is shown.
				finish();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Starts as true, so the first touch on the count clears it even before any card is picked.
	 */
	private boolean is_need_clear = true;
	GivingCardModel mGivingCardModel = null;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_present_edit_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Opens the card picker with is_share false and request code 10. REORDER_TO_FRONT brings an
	 * existing picker instance forward instead of creating a new one.
	 */
	public void goToCardsChooseActivity(View v) {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("is_share", false);
		intent.putExtras(mBundle);
		intent.setClass(this, CardsChooseActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityForResult(intent, 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		switch (resultCode) {
		case CardsChooseActivity.GIVE_RESULT:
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
