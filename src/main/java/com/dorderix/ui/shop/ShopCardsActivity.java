/*
 * Shows one shop's prepaid card templates in an endlessly looping gallery, along with the shop's
 * details, a reward-card banner and a three-cell picture strip. initData reads shop_id from the
 * intent and starts two requests whose results arrive as messages on mHandler. That handler
 * replaces mCardTempList, mShop and mPictureList and attaches the adapters. Selecting a gallery
 * item sets currentCardTemplate and refreshes the price, description and applicable-shop views;
 * the buy button and a gallery click forward that template to PayDetailActivity. Without a
 * shop_id, finishHandler shows a toast and closes the screen after one second.
 */
package com.dorderix.ui.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.dorderix.utils.ToastX;
import com.dorderix.view.RoundImageView;
import com.miratro.http.handler.GetCardTemplateListHandler;
import com.miratro.http.handler.GetShopPictureListHandler;
import com.miratro.model.GetCardTemplateListModel;
import com.miratro.model.GetCardTemplateListModel.CardTemplate;
import com.miratro.model.GetCardTemplateListModel.Shop;
import com.miratro.model.GetShopPictureListModel;
import com.miratro.model.GetShopPictureListModel.Picture;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;
import com.miratro.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCardsActivity extends BaseActivity implements OnClickListener {

	@AbIocView(id = R.id.buy)
	private Button pay;
	@AbIocView(id = R.id.shop_cards_gallery)
	private Gallery myGallery;
	private MyGalleryAdapter myGalleryAdapter;
	private CardTemplate currentCardTemplate;
	/**
	 * Backgrounds are picked by the template's list index modulo 4, so the fifth template reuses
	 * the first colour.
	 */
	private int[] cardBgs = new int[] { R.drawable.card_bg_green_selector,
			R.drawable.card_bg_blue_selector, R.drawable.card_bg_yellow_selector,
			R.drawable.card_bg_red_selector };
	/**
	 * Replaced as a whole by the template response; the adapter and the selection listener index
	 * into it modulo its size.
	 */
	List<CardTemplate> mCardTempList = new ArrayList<CardTemplate>();

	@AbIocView(id = R.id.share_song_layout)
	private View sharesong;
	@AbIocView(id = R.id.share_song_layout_bottom)
	private View sharesongbottom;
	@AbIocView(id = R.id.share_song_content)
	private TextView mShareSongContentTxt;
	@AbIocView(id = R.id.gallery_num)
	private TextView mGalleryNum;
	// 优惠说明
	@AbIocView(id = R.id.shop_card_discount_description)
	private TextView mDiscountDescriptionTxt;
	// 适用门店
	@AbIocView(id = R.id.shop_card_suit_shop_txt)
	private TextView mSuitShopTxt;
	@AbIocView(id = R.id.has_shop_list)
	private View mHasCommonShopList;
	@AbIocView(id = R.id.has_shop_right_icon)
	private View mHasCommonShopRightIcon;
	@AbIocView(id = R.id.has_shop_list)
	private View mHasShopListTxt;
	// 实付
	@AbIocView(id = R.id.shop_card_real_pay_amount)
	private TextView mRealPayAmountTxt;

	/**
	 * Stays null until the template response arrives, and goToLocationActivity and goToCall do
	 * nothing while it is null.
	 */
	Shop mShop;
	// 地址
	@AbIocView(id = R.id.shop_card_adress)
	private TextView mAdressTxt;

	@AbIocView(id = R.id.shop_card_fanxian)
	private TextView fanxianTextView;
	@AbIocView(id = R.id.has_fanxian_layout)
	private View fanxianView;

	@SuppressLint("UseSparseArrays")
	String shop_name = "";

	// 商家图片
	@AbIocView(id = R.id.shop_picture_gridview)
	private GridView mPictureGridView;
	@AbIocView(id = R.id.shop_picture_layout, click = "gotoShopPictureListActivity")
	private View mPictureView;
	/**
	 * Replaced by the picture response and passed on as a Serializable extra, so the cast needs a
	 * list object that is Serializable at runtime or a ClassCastException follows.
	 */
	private List<Picture> mPictureList = new ArrayList<Picture>();

	@Override
	public void initView() {
		initBackLayout();
		// The adapter is created before initData starts the requests, so mHandler can attach it
		// once the templates arrive.
		myGalleryAdapter = new MyGalleryAdapter();

		initData();
	}

	@Override
	public void initListener() {
		pay.setOnClickListener(this);

		myGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {

				// The adapter reports far more items than the list holds, so the position is
				// mapped back by modulo; with 3 templates, position 301 gives index 1 and the
				// counter "2/3".
				int total = mCardTempList.size();

				// An empty list would make the modulo divide by zero.
				if (total != 0) {
					int current = position % total;

					mGalleryNum.setText((current + 1) + "/" + total);
					currentCardTemplate = mCardTempList.get(current);

					mRealPayAmountTxt.setText(Html.fromHtml(getResources().getString(
							R.string.shop_card_real_pay_amount_str, StringCommonUtils
									.getNewPrice(mCardTempList.get(current)
											.getReal_pay_amount()))));

					if (!isNull(currentCardTemplate.getDescription())) {
						mDiscountDescriptionTxt.setText(currentCardTemplate
								.getDescription());
					} else {
						mDiscountDescriptionTxt.setText("暂无优惠说明");
					}
					// A null shop list counts as 0. In that case nothing below runs, and the text,
					// icon and click listener keep what the previous selection set.
					int commonShopSize = currentCardTemplate.getCommon_shop() == null ? 0
							: currentCardTemplate.getCommon_shop().size();
					if (commonShopSize != 0) {
						// With several shops the count is appended in orange, e.g. " (3)" for
						// three. The row then opens CommonShopListActivity, which reads
						// currentCardTemplate when tapped rather than when selected.
						if (commonShopSize > 1) {
							mSuitShopTxt
									.setText(Html.fromHtml(getResources().getString(
											R.string.all_shop_suit)
											+ "<font color='#ff640a'> ("
											+ commonShopSize + ")</font>"));
							mHasCommonShopRightIcon.setVisibility(View.VISIBLE);

							mHasCommonShopList
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											Bundle mBundle = new Bundle();
											mBundle.putString(
													"card_template_id",
													currentCardTemplate
															.getCard_template_id());
											Intent mIntent = new Intent(
													ShopCardsActivity.this,
													CommonShopListActivity.class);
											mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mIntent.putExtras(mBundle);
											startActivity(mIntent);
										}
									});
						} else {
							// With exactly one shop the arrow is hidden and the row's click is
							// removed, so no stale listener stays attached.
							mHasCommonShopRightIcon.setVisibility(View.GONE);
							mHasCommonShopList.setOnClickListener(null);
							mSuitShopTxt.setText("仅限本店使用");
						}
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mPictureGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Cell 2 is the "see more" cell and opens the full picture list. The other cells
				// that have a picture open the large-image viewer at that index.
				if (position == 2) {
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("list", (Serializable) mPictureList);
					baseStartActivity(WaterfallActivity.class, mBundle);
				} else if (position < mPictureList.size()) {
					Intent intent = new Intent();
					intent.putExtra("list", (Serializable) mPictureList);
					// The index is passed so the viewer opens on the tapped picture.
					intent.putExtra("position", position);
					intent.setClass(ShopCardsActivity.this, MyImageActivity.class);// 你的大图片展示界面
					startActivity(intent);
				}

			}
		});

		// Uses currentCardTemplate (the selected item) rather than the clicked position, and sends
		// the same extras as the buy button in onClick.
		myGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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
					mBundle.putString("units", currentCardTemplate.getUnits());
					baseStartActivity(PayDetailActivity.class, mBundle);
				}
			}
		});
	}

	@Override
	public void initData() {
		Intent mIntent = getIntent();
		// Both requests need shop_id; a missing intent or extra takes the delayed-finish path
		// instead.
		if (mIntent != null && mIntent.getStringExtra("shop_id") != null) {
			String shop_id = getIntent().getStringExtra("shop_id");
			new GetCardTemplateListHandler(mHandler, MyApplication.getContext(), shop_id)
					.handler();
			// The picture request for the same shop; each result reaches mHandler as its own
			// message, in whatever order the requests complete.
			new GetShopPictureListHandler(mHandler, MyApplication.getContext(), "0",
					"1000", shop_id).handler();
		} else {
			// The one-second delay lets the screen appear before the toast and finish run.
			finishHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	private Handler finishHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			ToastX.show("缺少必要的参数,请联系商家");
			finish();
		}

	};

	/**
	 * Dispatches on msg.what and casts msg.obj to the model that matches each success code; other
	 * codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int id = msg.what;
			switch (id) {
			case HandlerCUtils.GETCARDTEMPLATELISTMODEL_SUCCESS:
				GetCardTemplateListModel mGetCardTemplateListModel = (GetCardTemplateListModel) msg.obj;
				mCardTempList = mGetCardTemplateListModel.getCard_templates();
				mShop = mGetCardTemplateListModel.getShop();
				// A null or empty reward list hides both banner views.
				refreshShareGive(mGetCardTemplateListModel.getReward_card_template());
				if (mShop != null) {
					if (!isNull(mShop.getAddress())) {
						mAdressTxt.setText(mShop.getAddress());
					}
					if (!isNull(mShop.getShop_name())) {
						shop_name = mShop.getShop_name();
						setTitleText(mShop.getShop_name() + "");
					}
					// A null, empty or "0" cashback ratio hides the row; otherwise "购卡返现" is shown
					// in green followed by the ratio in orange.
					if (isNull(mShop.getCashback_radio())
							|| mShop.getCashback_radio().equals("0")) {
						fanxianView.setVisibility(View.GONE);
					} else {
						fanxianView.setVisibility(View.VISIBLE);
						fanxianTextView.setText(Html.fromHtml("<font color='#7dac3d'>"
								+ "购卡返现" + "</font>" + "<font color='#f5940c'>"
								+ mShop.getCashback_radio() + "</font>"));
					}

				}
				if (mCardTempList != null && mCardTempList.size() > 0) {
					myGallery.setAdapter(myGalleryAdapter);
					myGalleryAdapter.notifyDataSetChanged();
					// The selection starts deep inside the 50000-item range so the user can scroll
					// both ways; with 4 templates it lands on position 400, which is index 0. The
					// resulting selection callback fills the detail views.
					myGallery.setSelection(mCardTempList.size() * 100);
				}
				break;
			case HandlerCUtils.GETSHOPPICTURELIST_SUCCESS:
				GetShopPictureListModel mGetShopPictureListModel = (GetShopPictureListModel) msg.obj;
				mPictureList = mGetShopPictureListModel.getData();
				// The picture section only becomes visible when at least one picture came back.
				if (mPictureList != null && mPictureList.size() > 0) {
					mPictureView.setVisibility(View.VISIBLE);
					mPictureGridView.setAdapter(new MyGridViewAdapter());
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only the first reward template is shown and linked. Units "20" use 次 as the suffix and any
	 * other value uses 元.
	 */
	private void refreshShareGive(
			final List<GetCardTemplateListModel.RewardCardTemplate> mList) {
		if (mList == null || mList.size() == 0) {
			sharesong.setVisibility(View.GONE);
			sharesongbottom.setVisibility(View.GONE);
		} else {
			sharesong.setVisibility(View.VISIBLE);
			sharesongbottom.setVisibility(View.VISIBLE);
			String danwei;
			if ("20".equals(mList.get(0).getUnits())) {
				danwei = "次";
			} else {
				danwei = "元";
			}
			mShareSongContentTxt.setText("免费赠送一张"
					+ StringCommonUtils.getNewPrice(mList.get(0).getNominal_value())
					+ danwei + mList.get(0).getCard_template_name());
			// The listener holds the final list, so a tap opens the reward detail for the template
			// shown when this ran.
			sharesong.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle mBundle = new Bundle();
					mBundle.putString("card_template_id", (mList.get(0)
							.getCard_template_id()));
					baseStartActivity(ShareRewardDetailActivity.class, mBundle);
				}
			});
		}

	}

	/**
	 * Bound through the click attribute on mPictureView; does nothing while the picture list is
	 * null or empty.
	 */
	public void gotoShopPictureListActivity(View v) {
		if (mPictureList != null && !mPictureList.isEmpty()) {
			Intent intent = new Intent();
			intent.putExtra("list", (Serializable) mPictureList);
			intent.setClass(this, WaterfallActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 
	 * <p>
	 * Description: 导航
	 * </p>
	 * 
	 * @param mView
	 */
	public void goToLocationActivity(View mView) {

		if (mShop != null) {
			Bundle mBundle = new Bundle();
			mBundle.putString("latitude", mShop.getLatitude());
			mBundle.putString("longitude", mShop.getLongitude());
			mBundle.putString("shop_name", mShop.getShop_name());
			mBundle.putString("shop_address", mShop.getAddress());
			// The logo URL is empty until a gallery selection has set a template.
			mBundle.putString("shop_logo_url", currentCardTemplate != null ? currentCardTemplate
					.getLogo_url() : "");

			// The branch depends on the address text that was last shown. That text equals "全城通用"
			// only when the shop address said so, and then the multi-location screen also gets the
			// template id, an empty one while no template is selected.
			if ("全城通用".equals(mAdressTxt.getText().toString())) {
				mBundle.putString("card_template_id", currentCardTemplate != null ? currentCardTemplate
						.getCard_template_id() : "");
				baseStartActivity(LocationsActivity.class, mBundle);
			} else {
				baseStartActivity(LocationActivity.class, mBundle);
			}
		}
	}

	public void goToCall(View mView) {
		if (mShop != null && !isNull(mShop.getTelephone())) {
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
					+ mShop.getTelephone()));
			startActivity(intent);
		}
	}

	private void exitThis() {
		finish();
	}

	/**
	 * 创建视图
	 */
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(0xFF000000);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// finish() is called and the event is still passed to super, so the default back handling
		// also runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			exitThis();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Makes the gallery loop by reporting 50000 items for a multi-template list and mapping every
	 * position back by modulo. A single template reports 1, so it does not repeat.
	 */
	public class MyGalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			if (mCardTempList == null || mCardTempList.size() != 1) {
				return 50000;
			}
			return 1;

		}

		@Override
		public Object getItem(int position) {
			return mCardTempList.get(position % mCardTempList.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// New rows are inflated and their views cached in a ViewHolder in the tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(ShopCardsActivity.this).inflate(
						R.layout.shop_card_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.cardBg = convertView.findViewById(R.id.card_content_view);
				mViewHolder.image = (RoundImageView) convertView
						.findViewById(R.id.card_image);
				mViewHolder.discount = (TextView) convertView.findViewById(R.id.discount);
				mViewHolder.cardName = (TextView) convertView.findViewById(R.id.card_name);
				mViewHolder.blance = (TextView) convertView.findViewById(R.id.blance);
				mViewHolder.discountView = convertView.findViewById(R.id.discount_view);
				mViewHolder.yuanView = convertView.findViewById(R.id.yuan_view);

				mViewHolder.cardNameCika = (TextView) convertView
						.findViewById(R.id.card_name_cika);
				// The id is the position the view was first created for, and recycled views keep
				// it.
				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			final CardTemplate mCardTemplate = mCardTempList.get(position
					% mCardTempList.size());

			int current = position % mCardTempList.size();
			// The colour follows the list index, so a template keeps the same colour every time it
			// scrolls past.
			mViewHolder.cardBg.setBackgroundResource(cardBgs[current % cardBgs.length]);
			ImageUtils.showCustomRoundCornerBitmap(ShopCardsActivity.this,
					mCardTemplate.getLogo_url(), mViewHolder.image, 6, false);
			mViewHolder.cardName.setText(mCardTemplate.getCard_template_name());
			// A missing or empty value gives no bonus; Double.valueOf throws on non-numeric text.
			// A positive difference is shown as a bonus, so nominal 120 with real pay 100 shows
			// "100元送20元".
			double bonus = isNull(mCardTemplate.getNominal_value()) || isNull(mCardTemplate.getReal_pay_amount()) ? 0
					: Double.valueOf(mCardTemplate.getNominal_value())
					- Double.valueOf(mCardTemplate.getReal_pay_amount());

			String dawei = "";
			// Units "20" mark a count card: the 元 view is hidden, the count-card name is shown and
			// the balance is nominal value plus 次. Otherwise the price is in 元.
			if ("20".equals(mCardTemplate.getUnits())) {
				dawei = "次";

				mViewHolder.yuanView.setVisibility(View.GONE);
				mViewHolder.cardNameCika.setVisibility(View.VISIBLE);
				mViewHolder.cardNameCika.setText(mCardTemplate.getCard_template_name());
				mViewHolder.blance.setText(StringCommonUtils.getNewPrice(mCardTemplate
						.getNominal_value()) + dawei);
			} else {
				dawei = "元";
				mViewHolder.yuanView.setVisibility(View.VISIBLE);
				mViewHolder.cardNameCika.setVisibility(View.GONE);
				// With no positive bonus only the real pay amount is shown, e.g. "100元".
				if (bonus <= 0) {
					mViewHolder.blance.setText(StringCommonUtils
							.getNewPrice(mCardTemplate.getReal_pay_amount()) + dawei);
				} else {
					mViewHolder
							.blance.setText(StringCommonUtils.getNewPrice(mCardTemplate
									.getReal_pay_amount())
									+ dawei
									+ "送"
									+ StringCommonUtils
											.getNewPrice(String.valueOf(StringUtils
													.get2Xiaoshu(bonus))) + dawei);

				}
			}

			// Discount "10" hides the badge. Any other value, including null or empty, shows the
			// badge with that text.
			if (!TextUtils.isEmpty(mCardTemplate.getDiscount())
					&& mCardTemplate.getDiscount().equals("10")) {
				mViewHolder.discountView.setVisibility(View.GONE);
			} else {
				mViewHolder.discountView.setVisibility(View.VISIBLE);
				mViewHolder.discount.setText(mCardTemplate.getDiscount());
			}
			return convertView;
		}

		class ViewHolder {
			private View cardBg;
			private RoundImageView image;
			private TextView discount;
			private TextView cardName;
			private TextView blance;
			private View discountView;
			private View yuanView;
			private TextView cardNameCika;// 次卡名

		}
	}

	/**
	 * Always reports three cells, whatever the number of pictures. getView loads a picture only
	 * where the index is below the list size, and cell 2 also shows the see-more overlay.
	 */
	public class MyGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 3;

		}

		@Override
		public Object getItem(int position) {
			return mPictureList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ShopCardsActivity.this).inflate(
						R.layout.shop_picture_gridview_item, null);
				mViewHolder = new GridViewHolder();
				mViewHolder.image = (ImageView) convertView
						.findViewById(R.id.gridview_picture_img);
				mViewHolder.moreImg = (ImageView) convertView.findViewById(R.id.see_more);
				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (GridViewHolder) convertView.getTag();
			}
			// The overlay is set on every bind because recycled views may come from another cell.
			if (position == 2) {
				mViewHolder.moreImg.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.moreImg.setVisibility(View.GONE);
			}

			if (position < mPictureList.size()) {
				Picture mPicture = mPictureList.get(position);
				ImageUtils.showBitmap(MyApplication.getContext(),
						mPicture.getPicture_url(), mViewHolder.image, true);
			}
			return convertView;
		}

		class GridViewHolder {
			private ImageView image;
			private ImageView moreImg;
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.new_single_card_buy;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Buying requires a template selected in the gallery; the back ids close the screen when
		// their clicks reach this listener.
		switch (v.getId()) {	
		case R.id.back_layout:
		case R.id.back_btn:
			exitThis();
			break;
		case R.id.buy:
			if (currentCardTemplate != null) {
				Bundle mBundle = new Bundle();
				mBundle.putString("card_id", currentCardTemplate.getCard_template_id());
				mBundle.putString("card_name", currentCardTemplate.getCard_template_name());
				mBundle.putString("nominal_value", currentCardTemplate.getNominal_value());
				mBundle.putString(" real_pay_amount",
						currentCardTemplate.getReal_pay_amount());
				mBundle.putString("shop_name", shop_name);
				mBundle.putString("units", currentCardTemplate.getUnits());
				baseStartActivity(PayDetailActivity.class, mBundle);
			}
			break;
		default:
			break;
		}
	}
}
