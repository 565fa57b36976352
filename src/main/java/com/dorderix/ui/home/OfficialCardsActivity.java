/*
 * Lets the user browse official card templates in a looping Gallery and buy one, with details of
 * each card and its shop. initData checks the launching Intent and either requests the template
 * list or, through finishHandler, closes the screen after one second. Results arrive on mHandler.
 * The template list fills the Gallery, and its selection listener stores the chosen card, shop and
 * rewards in shared fields, asks for that shop's pictures and calls refreshUi. The buy button,
 * Gallery taps, address and call handlers all read those shared fields, so each does nothing until
 * a card has been selected.
 */
package com.dorderix.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.ui.my.MyImageActivity;
import com.dorderix.ui.shop.CommonShopListActivity;
import com.dorderix.ui.shop.LocationActivity;
import com.dorderix.ui.shop.PayDetailActivity;
import com.dorderix.ui.shop.ShareRewardDetailActivity;
import com.dorderix.ui.shop.WaterfallActivity;
import com.dorderix.utils.ToastX;
import com.dorderix.view.RoundImageView;
import com.miratro.http.handler.GetOfficialCardTemplateListHandler;
import com.miratro.http.handler.GetShopPictureListHandler;
import com.miratro.model.GetOfficialCardTemplateListModel;
import com.miratro.model.GetShopPictureListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;
import com.miratro.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficialCardsActivity extends BaseActivity implements View.OnClickListener {

	@AbIocView(id = R.id.shop_cards_gallery)
	private Gallery myGallery;

	@AbIocView(id = R.id.shop_card_suit_shop_txt)
	private TextView mSuitShopTxt;
	@AbIocView(id = R.id.share_song_content)
	private TextView mShareSongContentTxt;
	@AbIocView(id = R.id.share_song_layout)
	private View sharesong;
	@AbIocView(id = R.id.share_song_layout_bottom)
	private View sharesongbottom;
	@AbIocView(id = R.id.shop_card_adress)
	private TextView mAdressTxt;
	@AbIocView(id = R.id.shop_card_real_pay_amount)
	private TextView mRealPayAmountTxt;
	@AbIocView(id = R.id.shop_card_discount_description)
	private TextView mDiscountDescriptionTxt;
	/**
	 * The annotation makes a click here call gotoShopPictureListActivity by name. onItemSelected
	 * hides this view, and the picture reply shows it again when the list is non-empty.
	 */
	@AbIocView(click = "gotoShopPictureListActivity", id = R.id.shop_picture_layout)
	private View mPictureView;// 更多图片
	@AbIocView(id = R.id.gallery_num)
	private TextView mGalleryNum;
	@AbIocView(id = R.id.shop_picture_gridview)
	private GridView mPictureGridView;

	@AbIocView(id = R.id.has_shop_list)
	private View mHasCommonShopList;
	@AbIocView(id = R.id.has_shop_right_icon)
	private View mHasCommonShopRightIcon;

	@AbIocView(id = R.id.buy)
	private Button pay;
	@AbIocView(id = R.id.has_fanxian_layout)
	private View fanxianView;
	@AbIocView(id = R.id.shop_card_fanxian)
	private TextView fanxianTextView;

	/**
	 * Card, shop and reward list of the Gallery's current selection. onItemSelected sets all three
	 * together, and they are null before the first selection.
	 */
	private GetOfficialCardTemplateListModel.CardTemplate currentCardTemplate;
	private GetOfficialCardTemplateListModel.Shop mShop;
	private List<GetOfficialCardTemplateListModel.Reward_card_template> currentReward;

	/**
	 * Card backgrounds cycled by card index modulo 4, so card index 5 gets entry 1, the blue
	 * selector.
	 */
	private int[] cardBgs = {R.drawable.card_bg_green_selector,
			R.drawable.card_bg_blue_selector,
			R.drawable.card_bg_yellow_selector,
			R.drawable.card_bg_red_selector };

	/**
	 * Replaced whole by the template list reply. Both adapters and the selection listener index
	 * into it modulo its size, so it must be non-empty while the Gallery has an adapter.
	 */
	List<GetOfficialCardTemplateListModel.Data> dataList = new ArrayList<GetOfficialCardTemplateListModel.Data>();

	/**
	 * Name of the selected shop, passed on to the payment and map screens.
	 */
	String shop_name = "";
	private MyGalleryAdapter myGalleryAdapter;

	/**
	 * Bitmaps recycled in onDestroy, which looks them up by consecutive integer keys starting at
	 * 0.
	 */
	@SuppressLint("UseSparseArrays")
	Map<Integer, Bitmap> maps = new HashMap<Integer, Bitmap>();
	/**
	 * Pictures of the selected shop, shared by the grid adapter, the grid click listener and the
	 * waterfall screen.
	 */
	private List<GetShopPictureListModel.Picture> mPictureList = new ArrayList<GetShopPictureListModel.Picture>();

	/**
	 * Created during activity construction, so it runs on the main thread. The request handlers
	 * are given it and deliver their result models as msg.obj.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerCUtils.GETOFFICIALCARDTEMPLATELIST_SUCCESS:// 官方卡模板列表
				GetOfficialCardTemplateListModel officialCardTemplateListModel = (GetOfficialCardTemplateListModel) msg.obj;
				dataList = officialCardTemplateListModel.getData();

				if (dataList != null && !dataList.isEmpty()) {
					myGalleryAdapter = new MyGalleryAdapter();
					myGallery.setAdapter(myGalleryAdapter);
					myGalleryAdapter.notifyDataSetChanged();
					// Starts deep inside the 50000-item range at a multiple of the card count, so
					// the selection maps to the first card and can scroll either way. With 3 cards
					// it selects 300, and 300 % 3 = 0. The resulting selection reaches
					// onItemSelected, which fills in the rest of the screen.
					myGallery.setSelection(dataList.size() * 100);
				} else
					ToastX.show("没有会员卡");

				break;
			case HandlerCUtils.GETSHOPPICTURELIST_SUCCESS:// 店铺图片列表
				GetShopPictureListModel mGetShopPictureListModel = (GetShopPictureListModel) msg.obj;

				// A picture request is sent on every selection change, so a reply for a shop that
				// is no longer selected is dropped here instead of showing the wrong pictures.
				if (!mGetShopPictureListModel.getShop_id().equals(
						mShop.getShop_id())) {
					return;
				}

				mPictureList = mGetShopPictureListModel.getData();

				// A null or empty list leaves the picture area hidden, as onItemSelected left it.
				if (mPictureList != null && mPictureList.size() > 0) {
					mPictureView.setVisibility(View.VISIBLE);
					mPictureGridView.setAdapter(new MyGridViewAdapter());
				}
				break;

			}
		};
	};

	/**
	 * Any message sent here shows the missing-parameter toast and closes the activity. initData
	 * posts one with a one-second delay when the Intent lacks the expected extra.
	 */
	private Handler finishHandler = new Handler() {

		public void handleMessage(Message msg) {
			ToastX.show("缺少必要的参数,请联系商家");
			finish();
		};

	};

	/**
	 * Always reports three cells, whatever the picture count. The third cell carries the see-more
	 * marker, and cells past the end of mPictureList get no image.
	 */
	public class MyGridViewAdapter extends BaseAdapter {
		public int getCount() {
			return 3;
		}

		public Object getItem(int position) {
			return mPictureList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GridViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(OfficialCardsActivity.this)
						.inflate(R.layout.shop_picture_gridview_item, null);
				mViewHolder = new GridViewHolder();
				mViewHolder.image = (ImageView) convertView
						.findViewById(R.id.gridview_picture_img);
				mViewHolder.moreImg = (ImageView) convertView
						.findViewById(R.id.see_more);
				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (GridViewHolder) convertView.getTag();
			}
			// Visibility is set in both branches because a recycled view keeps whatever state it
			// had before.
			if (position == 2) {
				mViewHolder.moreImg.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.moreImg.setVisibility(View.GONE);
			}
			// Guards the fixed count of three against shorter lists. With one picture, positions 1
			// and 2 are left without an image.
			if (position < mPictureList.size()) {
				GetShopPictureListModel.Picture mPicture = mPictureList
						.get(position);
				ImageUtils.showBitmap(MyApplication.getContext(),
						mPicture.getPicture_url(), mViewHolder.image, true);
			}
			return convertView;
		}

		class GridViewHolder {
			private ImageView image, moreImg;
		}
	}

	/**
	 * Shows the share-reward rows only when there is at least one reward. It describes only the
	 * first reward, and clicking opens that reward's detail screen by its card template id.
	 */
	private void refreshShareGive(
			final List<GetOfficialCardTemplateListModel.Reward_card_template> currentReward) {
		if (currentReward == null || currentReward.size() == 0) {
			sharesong.setVisibility(View.GONE);
			sharesongbottom.setVisibility(View.GONE);
		} else {
			sharesong.setVisibility(View.VISIBLE);
			sharesongbottom.setVisibility(View.VISIBLE);
			mShareSongContentTxt.setText("免费赠送一张"
					+ currentReward.get(0).getNominal_value() + "元"
					+ currentReward.get(0).getCard_template_name());
			sharesong.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Bundle mBundle = new Bundle();
					mBundle.putString("card_template_id", currentReward.get(0)
							.getCard_template_id());
					baseStartActivity(ShareRewardDetailActivity.class, mBundle);
				}
			});
		}
	}

	/**
	 * 刷新Ui
	 */
	private void refreshUi() {

		refreshShareGive(currentReward);

		// With no selection yet, the template is null and the price, description and shop texts
		// are left untouched.
		if (currentCardTemplate != null) {
			mRealPayAmountTxt.setText(Html.fromHtml(getResources().getString(
					R.string.shop_card_real_pay_amount_str,
					StringCommonUtils.getNewPrice(currentCardTemplate
							.getReal_pay_amount()))));// 现价
			// When the description is empty, the text view keeps its current content.
			if (!isNull(currentCardTemplate.getDescription())) {
				mDiscountDescriptionTxt.setText(currentCardTemplate
						.getDescription());
			}
			// getCommon_shop must not return null here. More than one shop shows the suit-all text
			// with the count in orange, and the row then opens CommonShopListActivity for this
			// template. Exactly one shop shows the only-this-shop text, and zero changes nothing.
			int commonShopSize = currentCardTemplate.getCommon_shop().size();
			if (commonShopSize != 0) {
				if (commonShopSize > 1) {
					mSuitShopTxt
							.setText(Html
									.fromHtml(getResources().getString(
											R.string.all_shop_suit)
											+ "<font color='#ff640a'> ("
											+ commonShopSize + ")</font>"));
					mHasCommonShopRightIcon.setVisibility(View.GONE);
					mHasCommonShopList.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle mBundle = new Bundle();
							mBundle.putString("card_template_id",
									currentCardTemplate.getCard_template_id());
							Intent mIntent = new Intent(
									OfficialCardsActivity.this,
									CommonShopListActivity.class);
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mIntent.putExtras(mBundle);
							startActivity(mIntent);
						}
					});
				} else {
					mHasCommonShopRightIcon.setVisibility(View.GONE);
					mSuitShopTxt.setText("仅限本店使用");
				}
			}
		}
		if (mShop != null) {
			if (!isNull(mShop.getAddress())) {
				mAdressTxt.setText(mShop.getAddress());
			}
			shop_name = mShop.getShop_name();
			setTitleText(mShop.getShop_name() + "");
			// 加入返现
			if (!isNull(mShop.getCashback_radio())
					&& !mShop.getCashback_radio().equals("0")) {
				fanxianView.setVisibility(View.VISIBLE);
				fanxianTextView
						.setText(Html
								.fromHtml("<font color='#7dac3d'>购卡返现</font><font color='#f5940c'>"
										+ mShop.getCashback_radio()
										+ "</font>"));
			} else
				fanxianView.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView() {
		// initData runs from here, so the template request starts as soon as the view is set up.
		initBackLayout();
		pay.setOnClickListener(this);
		initData();
	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Folds the large Gallery position back onto a card index. With 3 cards, position
				// 301 gives index 1 and the counter reads 2/3.
				int total = dataList.size();
				int current = position % total;
				mGalleryNum.setText((current + 1) + "/" + total);
				currentCardTemplate = dataList.get(current).getCard_template();
				mShop = dataList.get(current).getShop();
				currentReward = dataList.get(current).getReward_card_template();
				// 请求店铺图片list
				new GetShopPictureListHandler(mHandler, MyApplication
						.getContext(), "0", "1000", mShop.getShop_id())
						.handler();

				// Hides the previous shop's pictures until this shop's reply arrives.
				mPictureView.setVisibility(View.GONE);
				refreshUi();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mPictureGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// Follows the grid layout. The third cell opens the waterfall list, and
						// the other cells open the full-screen viewer at that position when a
						// picture exists there.
						if (position == 2) {
							gotoWaterfallActivity();
						} else if (position < mPictureList.size()) {
							Intent intent = new Intent();
							intent.putExtra("list", (Serializable) mPictureList);
							intent.putExtra("position", position);
							intent.setClass(OfficialCardsActivity.this,
									MyImageActivity.class);
							startActivity(intent);
						}
					}
				});
		// Opens the payment screen for the selected card, with the same bundle the buy button
		// builds in onClick.
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				if (currentCardTemplate != null) {

					Bundle mBundle = new Bundle();
					mBundle.putString("card_id",
							currentCardTemplate.getCard_template_id());

					mBundle.putString("card_name",
							currentCardTemplate.getCard_template_name());
					mBundle.putString("nominal_value",
							currentCardTemplate.getNominal_value());
					mBundle.putString(" real_pay_amount",
							currentCardTemplate.getReal_pay_amount());
					mBundle.putString("shop_name", shop_name);

					baseStartActivity(PayDetailActivity.class, mBundle);
				}
			}
		});

	}

	@Override
	public void initData() {
		Intent mIntent = getIntent();
		// Loading starts only when the extra "OfficialCard" holds that same value. Anything else,
		// including a missing extra, schedules finishHandler.
		if (mIntent != null
				&& mIntent.getStringExtra("OfficialCard") != null
				&& mIntent.getStringExtra("OfficialCard").equals(
						"OfficialCard")) {
			setTitleText("众纷享特惠卡");
			new GetOfficialCardTemplateListHandler(mHandler, this, "0", "1000")
					.handler();
		} else {
			finishHandler.sendEmptyMessageDelayed(0, 1000);
		}

	}

	@Override
	public int getLayoutResID() {
		return R.layout.new_single_card_buy;
	}

	/**
	 * 当点击"地址"时，跳转到地图页面
	 * 
	 * @param mView
	 */
	public void goToLocationActivity(View mView) {
		if (mShop != null) {
			Bundle mBundle = new Bundle();
			mBundle.putString("latitude", mShop.getLatitude());
			mBundle.putString("longitude", mShop.getLongitude());
			mBundle.putString("shop_name", shop_name);
			mBundle.putString("shop_address", mShop.getAddress());
			// Without a selected template, the map screen gets an empty logo URL.
			mBundle.putString("shop_logo_url",
					(currentCardTemplate != null) ? currentCardTemplate
							.getLogo_url() : "");
			baseStartActivity(LocationActivity.class, mBundle);
		}
	}

	/**
	 * 当点击打的时候给拨号
	 * 
	 * @param mView
	 */
	public void goToCall(View mView) {
		if (mShop != null) {
			String telStr = mShop.getTelephone();
			if (!StringCommonUtils.isNullOrEmpty(telStr)) {
				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + telStr));
				startActivity(intent);
			}
		}
	}

	public class MyGalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A single card gets one item, so it cannot loop. Otherwise 50000 items make the list
			// behave like an endless ring, and getItem and getView map each position back by
			// modulo.
			if (dataList != null && dataList.size() == 1)
				return 1;
			else
				return 50000;
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position % dataList.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(OfficialCardsActivity.this)
						.inflate(R.layout.shop_card_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.cardBg = convertView
						.findViewById(R.id.card_content_view);
				mViewHolder.image = (RoundImageView) convertView
						.findViewById(R.id.card_image);
				mViewHolder.discount = (TextView) convertView
						.findViewById(R.id.discount);
				mViewHolder.cardName = (TextView) convertView
						.findViewById(R.id.card_name);
				mViewHolder.blance = (TextView) convertView
						.findViewById(R.id.blance);
				mViewHolder.discountView = convertView
						.findViewById(R.id.discount_view);
				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			int current = position % dataList.size();
			GetOfficialCardTemplateListModel.CardTemplate currentCardTemplate = dataList.get(current).getCard_template();

			// Colors follow the card index, not the Gallery position, so each card keeps its color
			// however far the user scrolls.
			mViewHolder.cardBg.setBackgroundResource(cardBgs[current % 4]);
			mViewHolder.image.setDefaultWidth(45);
			ImageUtils.showCustomRoundCornerBitmap(OfficialCardsActivity.this,
					currentCardTemplate.getLogo_url(), mViewHolder.image, 6,
					false);
			mViewHolder.cardName.setText(currentCardTemplate
					.getCard_template_name());// 名字

			// Both amounts must parse as numbers, or Double.valueOf throws. A nominal value of 100
			// with a real pay of 80 gives 20, so the label shows the 80 price plus a 20 bonus.
			// With 80 and 80 the difference is 0, and only the price is shown.
			double discount_price = Double.valueOf(currentCardTemplate
					.getNominal_value())
					- Double.valueOf(currentCardTemplate.getReal_pay_amount());// 送多少钱
			if (discount_price <= 0.0) {// 送0元
				mViewHolder.blance.setText(StringCommonUtils
						.getNewPrice(currentCardTemplate.getReal_pay_amount())
						+ "元");
			} else {
				mViewHolder.blance.setText(StringCommonUtils
						.getNewPrice(currentCardTemplate.getReal_pay_amount())
						+ "元送"
						+ StringCommonUtils.getNewPrice(String
								.valueOf(StringUtils.get2Xiaoshu(discount_price)))
						+ "元");
			}

			// The discount badge appears only for a non-empty value other than "10" and "0".
			// Visibility is reset in both branches because views are recycled.
			if (!TextUtils.isEmpty(currentCardTemplate.getDiscount())
					&& !currentCardTemplate.getDiscount().equals("10")
					&& !currentCardTemplate.getDiscount().equals("0")) {
				mViewHolder.discount.setText(currentCardTemplate.getDiscount());
				mViewHolder.discountView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.discountView.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			private View cardBg;
			private RoundImageView image;
			private TextView blance;
			private TextView discount;
			private View discountView;
			private TextView cardName;
			private TextView shopName;

		}

	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Builds a full-size ImageView on a black background that scales its image to fit inside while
	 * keeping its aspect ratio.
	 */
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(0xFF000000);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity here and is then still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			exitThis();
		return super.onKeyDown(keyCode, event);
	}

	private void exitThis() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
		case R.id.back_btn:
			exitThis();
			break;
		// Needs a selected card. The bundle matches the one built for Gallery taps.
		case R.id.buy:
			if (currentCardTemplate != null) {

				Bundle mBundle = new Bundle();
				mBundle.putString("card_id",
						currentCardTemplate.getCard_template_id());

				mBundle.putString("card_name",
						currentCardTemplate.getCard_template_name());
				mBundle.putString("nominal_value",
						currentCardTemplate.getNominal_value());
				mBundle.putString(" real_pay_amount",
						currentCardTemplate.getReal_pay_amount());
				mBundle.putString("shop_name", shop_name);

				baseStartActivity(PayDetailActivity.class, mBundle);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Reads keys 0 through size minus 1, so it relies on consecutive keys from 0. The map is
		// then cleared and the field set to null.
		if (!maps.isEmpty()) {
			int count = maps.size();
			for (int i = 0; i < count; i++) {
				Bitmap bitmap = maps.get(i);
				bitmap.recycle();
			}
			maps.clear();
			maps = null;
		}
		super.onDestroy();

	}

	public void gotoShopPictureListActivity(View v) {
		gotoWaterfallActivity();
	}

	private void gotoWaterfallActivity() {
		// Does nothing when no pictures were loaded for the selected shop. Otherwise it passes the
		// whole list as a Serializable extra.
		if (mPictureList != null && !mPictureList.isEmpty()) {
			Intent intent = new Intent();
			intent.putExtra("list", (Serializable) mPictureList);
			intent.setClass(OfficialCardsActivity.this, WaterfallActivity.class);
			startActivity(intent);
		}
	}
}
