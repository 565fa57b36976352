/*
 * Builds and drives a home screen fragment: an auto-playing advertisement banner, a horizontal
 * strip of official card templates and a vertically growing list of hot shops, all filled from
 * network responses delivered to three Handler fields. initData runs on every resume and
 * re-requests only the pieces whose last response was empty or absent. Shop rows arrive page by
 * page through pagingManager, triggered by the scroll view reaching its bottom, while
 * isLoadingMore keeps at most one page request in flight. Scroll position also fades the title bar
 * in and toggles a go-to-top button. Login and message callbacks registered in initListener update
 * the unread badge and finish a navigation deferred until the user logs in.
 */
package com.dorderix.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbListViewFooter;
import com.ab.view.sliding.AbSlidingPlayView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseFragment;
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.MessageManager;
import com.dorderix.logic.PagingManager;
import com.dorderix.logic.http.RespModel.Resp_GetHTMLAdvertiseListModel;
import com.dorderix.logic.http.RespModel.Resp_GetHotShopList;
import com.dorderix.logic.http.handler.RequestManager;
import com.dorderix.logic.interfaces.ILoginCallBack;
import com.dorderix.logic.interfaces.IMessage;
import com.dorderix.logic.interfaces.ScrollViewListener;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.msg.MsgActivity;
import com.dorderix.ui.my.EditPresentCardActivity;
import com.dorderix.ui.my.EditShareCardActivity;
import com.dorderix.ui.search.SearchActivity;
import com.dorderix.ui.shop.CardActivity;
import com.dorderix.ui.shop.HtmlActivity;
import com.dorderix.ui.shop.ShopCardsActivity;
import com.dorderix.utils.ToastX;
import com.dorderix.view.MyScrollView;
import com.dorderix.view.RectangleImageView;
import com.miratro.http.handler.GetOfficialCardTemplateListHandler;
import com.miratro.model.GetAdvertiseShopAndCardListModel;
import com.miratro.model.GetCommonShopListModel;
import com.miratro.model.GetOfficialCardTemplateListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.LogX;
import com.miratro.utils.StringCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as message and login callback with the MessageManager and LoginManager singletons, so
 * those references must be released in onDestroy.
 */
public class FragmentHomeOld extends BaseFragment implements OnClickListener, ILoginCallBack, IMessage
{
	private AbSlidingPlayView mAbSlidingPlayView;
	private View banka;
	private View paycode;
	private View fenka;
	private View msgView;
	private TextView presentBtn;
	private View mSearchView;
	/**
	 * Set only when a login-gated button is tapped while logged out; isLogin consumes it once and
	 * clears it.
	 */
	private MainActivity.LimitPosition limitPosition;

	private View titleView;

	private MyScrollView scrollView;

	private LinearLayout horizontalListview;

	private LinearLayout shopListView;

	private AbListViewFooter abListViewFooter;

	private TextView unReadMsgTV;

	private List<GetAdvertiseShopAndCardListModel.Advertise> advertiseList = null;
	private List<GetCommonShopListModel.Shop> shopList = null;
	private List<GetOfficialCardTemplateListModel.Data> officialCardList = null;

	/**
	 * Page cursor for the shop list, started at page 0 with size 10 in initListener and advanced
	 * by one after each successful page.
	 */
	private PagingManager pagingManager = new PagingManager();
	/**
	 * Set when the go-to-top button is tapped, so the next scroll callback past 1280 does not
	 * immediately show the button again.
	 */
	private boolean setBtnGone = false;
	private ImageButton gotoTopBtn;
	private List<View> views = new ArrayList<View>();

	/**
	 * True from sending a shop page request until its handler runs, which blocks duplicate
	 * requests from repeated bottom-of-scroll events or a resume.
	 */
	private boolean isLoadingMore = false;
	
	private View moreOfficialCardView;

	@Override
	public void initView()
	{
		mAbSlidingPlayView = (AbSlidingPlayView) mainView.findViewById(R.id.home_play_view);
		mAbSlidingPlayView.setPointCenter(true);
		banka = mainView.findViewById(R.id.home_banka);
		paycode = mainView.findViewById(R.id.home_paycode);
		fenka = mainView.findViewById(R.id.home_fenka);
		msgView = mainView.findViewById(R.id.main_home_msg_view);
		presentBtn = (TextView) mainView.findViewById(R.id.home_zengsong_btn);
		mSearchView = mainView.findViewById(R.id.search_layout);
		scrollView = (MyScrollView) mainView.findViewById(R.id.home_scrollview);
		titleView = mainView.findViewById(R.id.title_view);
		horizontalListview = (LinearLayout) mainView.findViewById(R.id.horizontal_listview);
		shopListView = (LinearLayout) mainView.findViewById(R.id.shop_list);
		abListViewFooter = (AbListViewFooter) mainView.findViewById(R.id.footer_view);
		moreOfficialCardView = mainView.findViewById(R.id.more);
		unReadMsgTV = (TextView) mainView.findViewById(R.id.main_msg_unread);
		gotoTopBtn = (ImageButton) mainView.findViewById(R.id.goto_top_btn);
		gotoTopBtn.setVisibility(View.GONE);
	}

	@Override
	public void initListener()
	{
		MessageManager.getInstance().addMessageCallBack(this);
		setUnreadMsg();
		LoginManager.getInstance().addLoginCallBack(this);
		banka.setOnClickListener(this);
		paycode.setOnClickListener(this);
		fenka.setOnClickListener(this);
		presentBtn.setOnClickListener(this);
		msgView.setOnClickListener(this);
		mSearchView.setOnClickListener(this);
		moreOfficialCardView.setOnClickListener(this);
		mainView.findViewById(R.id.icon_1).setOnClickListener(this);
		scrollView.setScrollViewListener(new ScrollViewListener()
		{

			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, final int y, int oldx, final int oldy)
			{
				// Work is posted to the title view so the background and button changes run on its
				// UI thread; the checks use oldy, the previous offset, not y.
				titleView.post(new Runnable()
				{

					@Override
					public void run()
					{
						// Alpha is oldy / 2, so an offset of 200 gives alpha 100 and the fade caps
						// at 239 just below 480; offsets of 480 or more leave the last color set.
						if (oldy < 480 && oldy > 0)
						{
							titleView.setBackgroundColor(Color.argb(oldy / 2, 54, 148, 219));
						}
						else if (oldy < 0)
						{
							titleView.setBackgroundColor(Color.argb(0, 54, 148, 219));
						}
						if (oldy > 1280 && gotoTopBtn.getVisibility() == View.GONE)
						{
							// After a go-to-top tap, the first pass over 1280 clears the flag and
							// returns, which also skips the hide check below for that run.
							if (setBtnGone)
							{
								setBtnGone = false;
								return;
							}
							gotoTopBtn.setVisibility(View.VISIBLE);
						}
						if (oldy <= 1280)
						{
							if (gotoTopBtn.getVisibility() == View.VISIBLE)
							{
								gotoTopBtn.setVisibility(View.GONE);
							}
						}
					}
				});
			}

			@Override
			public void onScrollToBottom()
			{
				// Each bottom event may request a page; loadMoreShop itself decides whether to
				// fetch or mark the footer as finished.
				loadMoreShop();
				LogX.e("xc", "到达底部了");
			}
		});
		// Paging starts at page 0 with 10 rows per page; this must run before initData sends the
		// first shop request.
		pagingManager.init(0, 10);
		gotoTopBtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Scrolls near the top and resets the title to fully transparent at once instead
				// of waiting for the next scroll callback.
				scrollView.scrollTo(10, 10);
				titleView.setBackgroundColor(Color.argb(0, 54, 148, 219));
				setBtnGone = true;
				gotoTopBtn.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void initData()
	{
		if (advertiseList == null || advertiseList.isEmpty())
		{
			netGetAdvertiseList();
		}
		// shopList holds only the last page received, not all rows. If that page was empty,
		// resuming requests the current page again and appends its rows, unless a page request
		// is still in flight.
		if ((shopList == null || shopList.isEmpty()) && !isLoadingMore)
		{
			netGetShopList();
		}
		if (officialCardList == null || officialCardList.isEmpty())
		{
			netGetOfficalCardList();
		}
	}

	private void netGetAdvertiseList()
	{
		RequestManager.getInstance().netGetHTMLAdvertiseList(handlerAdvertise, "0", "-1");
	}

	private void netGetShopList()
	{
		abListViewFooter.setState(AbListViewFooter.STATE_LOADING);
		isLoadingMore = true;
		RequestManager.getInstance().netGetHotShopList(handlerShopList, pagingManager.getCurrent_page() + "", pagingManager.getPage_size() + "");
	}

	private void loadMoreShop()
	{
		// When more pages exist but a request is in flight, nothing happens; the footer shows
		// no-more only when pagingManager reports no further pages.
		if (pagingManager.hasMore() && !isLoadingMore)
		{
			netGetShopList();
		}
		else if (!pagingManager.hasMore())
		{
			abListViewFooter.setState(AbListViewFooter.STATE_NO);
		}
	}

	private void netGetOfficalCardList()
	{
		// Requests official card templates with the arguments "0" and "15"; the result is posted
		// to handlerOfficialCardList.
		new GetOfficialCardTemplateListHandler(handlerOfficialCardList, getActivity(), "0", "15").handler();
	}

	/**
	 * Reacts only to what code 2000; other codes are ignored and the banner stays empty, so the
	 * next resume asks again.
	 */
	private Handler handlerAdvertise = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 2000:
				LogX.i(TAG, "成功获取到html广告列表");
				Resp_GetHTMLAdvertiseListModel getAdvertiseListModel = (Resp_GetHTMLAdvertiseListModel) msg.obj;
				if (getAdvertiseListModel != null)
				{
					advertiseList = getAdvertiseListModel.getData();
					refreshAdvertiseList(advertiseList);
				}
				break;
			}
		}
	};

	private Handler handlerOfficialCardList = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// An empty template list shows a toast and leaves the existing strip untouched.
			case HandlerCUtils.GETOFFICIALCARDTEMPLATELIST_SUCCESS:
				GetOfficialCardTemplateListModel officialCardTemplateListModel = (GetOfficialCardTemplateListModel) msg.obj;
				officialCardList = officialCardTemplateListModel.getData();
				LogX.i(TAG, "成功获取到平台卡");
				if (officialCardList == null || officialCardList.isEmpty())
				{
					ToastX.show("没有平台卡");
				}
				else
				{
					addOfficialCardList(officialCardList);
				}
				break;
			}
		}
	};

	private Handler handlerShopList = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// The wait view is dismissed and isLoadingMore cleared for every message code, so a
			// failed request still lets the next scroll or resume try again.
			MyApplication.getContext().dimissWaitView();
			isLoadingMore = false;
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 2000:
				Resp_GetHotShopList getHotShopListModel = (Resp_GetHotShopList) msg.obj;
				LogX.i(TAG, "成功获取到热门商铺列表");
				if (getHotShopListModel != null)
				{
					// Rows are appended before the page number is incremented; with page 0, size
					// 10, a successful reply moves the cursor to page 1 and hasMore then decides
					// the footer state from the reported total.
					shopList = getHotShopListModel.getData();
					pagingManager.setTotal_size(getHotShopListModel.getTotal());
					addShopList(shopList);
					pagingManager.setCurrent_page(pagingManager.getCurrent_page() + 1);
					if (!pagingManager.hasMore())
					{
						abListViewFooter.setState(AbListViewFooter.STATE_NO);
					}
					else
					{
						abListViewFooter.setState(AbListViewFooter.STATE_READY);
					}
				}
				break;
			}
		}
	};

	private void addOfficialCardList(List<GetOfficialCardTemplateListModel.Data> list)
	{
		// Clears the strip first, so each successful response replaces the cards instead of
		// appending to them; entries without a card template are skipped.
		horizontalListview.removeAllViews();
		for (GetOfficialCardTemplateListModel.Data data : list)
		{
			final GetOfficialCardTemplateListModel.CardTemplate cardTemplate = data.getCard_template();
			if (cardTemplate != null)
			{
				View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_card, null);
				RectangleImageView image = (RectangleImageView) convertView.findViewById(R.id.card_image);
				TextView sellPrice = (TextView) convertView.findViewById(R.id.sell_price);
				TextView giftPrice = (TextView) convertView.findViewById(R.id.gift_price);
				if (!TextUtils.isEmpty(cardTemplate.getLogo_url()))
				{
					image.setBackgroundResource(0);
					ImageUtils.showBitmap(getActivity(), cardTemplate.getLogo_url(), image, false);
				}

				try
				{
					// Both values are parsed from strings; a null or non-numeric value throws and
					// is handled by the catch below, which shows dash placeholders.
					double nominalPrice = Double.valueOf(cardTemplate.getNominal_value());
					double realPayPrice = Double.valueOf(cardTemplate.getReal_pay_amount());
					// Worked example: nominal 100 and real pay 80 give 20.0, which is shown as a
					// gift label built from the string "20.0" in the non-"20" units branch.
					double discount_price = nominalPrice - realPayPrice;
					// For units "20" the nominal value is shown with a 次 suffix instead of a gift
					// difference, and the gift label is always visible.
					if ("20".equals(cardTemplate.getUnits()))
					{
						if (realPayPrice <= 0.00)
						{
							sellPrice.setText("￥ 0");
						}
						else
						{
							sellPrice.setText("￥ " + StringCommonUtils.getNewPrice(cardTemplate.getReal_pay_amount()));
						}
						giftPrice.setVisibility(View.VISIBLE);

						giftPrice.setText(StringCommonUtils.getNewPrice(cardTemplate.getNominal_value()) + "次");
					}
					else
					{
						if (realPayPrice <= 0.00)
						{
							sellPrice.setText("￥ 0");
						}
						else
						{
							sellPrice.setText("￥ " + StringCommonUtils.getNewPrice(cardTemplate.getReal_pay_amount()));
						}

						// A zero or negative difference hides the gift label entirely rather than
						// showing a zero amount.
						if (discount_price <= 0.00)
						{
							giftPrice.setVisibility(View.GONE);
						}
						else
						{
							giftPrice.setVisibility(View.VISIBLE);
							giftPrice.setText("送 " + StringCommonUtils.getNewPrice((discount_price + "")));
						}
					}
				}
				catch (Exception e)
				{
					// When parsing fails, the gift label keeps whatever visibility the inflated
					// layout gave it.
					sellPrice.setText("￥ --");
					giftPrice.setText("送 --");
				}
				convertView.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// The click logs an analytics event keyed by the card template id and
						// opens CardActivity with that id as card_id.
						MobclickAgent.onEvent(getActivity(), "OfficialCard", cardTemplate.getCard_template_id());
						Bundle bundle = new Bundle();
						bundle.putSerializable("card_id", cardTemplate.getCard_template_id());
						baseStartActivity(CardActivity.class, bundle);
					}
				});
				horizontalListview.addView(convertView);
			}
		}
	}

	private void addShopList(List<GetCommonShopListModel.Shop> list)
	{
		// Appends one inflated row per shop without clearing, so each page adds below the earlier
		// ones.
		for (final GetCommonShopListModel.Shop mShop : list)
		{
			View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shop, null);
			RectangleImageView image = (RectangleImageView) convertView.findViewById(R.id.item_shop_image);
			TextView name = (TextView) convertView.findViewById(R.id.item_shop_name);
			TextView address = (TextView) convertView.findViewById(R.id.item_shop_address);
			TextView detail = (TextView) convertView.findViewById(R.id.item_shop_detail);
			View discountView = convertView.findViewById(R.id.discount_view);
			TextView discountTxt = (TextView) convertView.findViewById(R.id.discount_text);
			TextView zengTagTxt = (TextView) convertView.findViewById(R.id.zeng_tag);
			TextView distanceTxt = (TextView) convertView.findViewById(R.id.distance);
			View lineView = convertView.findViewById(R.id.line);
			lineView.setVisibility(View.VISIBLE);
			// A shop with a blank name shows a fixed placeholder text instead.
			name.setText(isNull(mShop.getShop_name()) ? "(商户名称等待上传)" : mShop.getShop_name());
			detail.setText(mShop.getDescription());
			address.setText(mShop.getAddress());
			ImageUtils.showCustomRoundCornerBitmap(MyApplication.getContext(), mShop.getLogo_url(), image, 6, true);
			String lowestDiscountStr = mShop.getLowest_discount();
			// A lowest discount of exactly "10" or "0" hides the discount badge using INVISIBLE,
			// which keeps its space; any other value, including null, shows the badge with that
			// text.
			if ( (!isNull(lowestDiscountStr) && lowestDiscountStr.equals("10")) || (!isNull(lowestDiscountStr) && lowestDiscountStr.equals("0")))
			{
				discountView.setVisibility(View.INVISIBLE);
			}
			else
			{
				discountView.setVisibility(View.VISIBLE);
				discountTxt.setText(lowestDiscountStr);
			}
			// Only an is_gift value of "10" shows the gift tag.
			if ("10".equals(mShop.getIs_gift()))
			{
				zengTagTxt.setVisibility(View.VISIBLE);
			}
			else
			{
				zengTagTxt.setVisibility(View.INVISIBLE);
			}
			distanceTxt.setText(mShop.getDistance());
			convertView.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent();
					intent.putExtra("shop_id", mShop.getShop_id());
					intent.putExtra("shop_name", mShop.getShop_name());
					intent.setClass(getActivity(), ShopCardsActivity.class);
					// REORDER_TO_FRONT brings an existing ShopCardsActivity forward instead of
					// stacking a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
			});
			shopListView.addView(convertView);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Resume is where data loading starts, so returning to the fragment retries any request
		// that produced nothing.
		initData();
	}

	public void setUnreadMsg()
	{
		int count = MessageManager.getInstance().getAllUnreadMsgCount();
		// A count of zero hides the badge with INVISIBLE, keeping its layout space; the text is
		// set even when hidden.
		unReadMsgTV.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
		unReadMsgTV.setText(count + "");
	}

	private void refreshAdvertiseList(final List<GetAdvertiseShopAndCardListModel.Advertise> advertiseList)
	{
		// An empty response returns before clearing, so the banner keeps any slides already shown.
		if (advertiseList == null || advertiseList.isEmpty())
		{
			return;
		}
		// Both the play view and the shared views list are cleared before rebuilding, so slides
		// never accumulate across responses.
		mAbSlidingPlayView.removeAllViews();
		views.clear();
		for (int i = 0; i < advertiseList.size(); i++)
		{
			// Stops building if the fragment has been detached; the play view is then left empty
			// and no listeners are set.
			if (getActivity() == null)
			{
				return;
			}
			GetAdvertiseShopAndCardListModel.Advertise ad = advertiseList.get(i);
			String url = ad.getLogo_url();
			ImageView view = new ImageView(getActivity());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			if (!TextUtils.isEmpty(url))
			{
				ImageUtils.showBitmap(getActivity(), url, view, true);
			}

			views.add(view);
		}
		mAbSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER);
		mAbSlidingPlayView.addViews(views);
		// 设置滚动的时间
		mAbSlidingPlayView.setViewPagerSpeed(1000);
		mAbSlidingPlayView.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener()
		{

			@Override
			public void onClick(int position)
			{
				// Uses the list passed in, whose positions match the slides built above; each
				// advertise kind opens HTML, a shop or a card.
				GetAdvertiseShopAndCardListModel.Advertise advertise = advertiseList.get(position);
				if (advertise != null)
				{
					MobclickAgent.onEvent(getActivity(), "home_ad_huadong", advertise.getAdvertise_id());
					if (advertise.isHTML())
					{
						gotoHtmlActivity(advertise);
					}
					else if (advertise.isShop())
					{
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("position", "" + position);
						map.put("shop_id", advertiseList.get(position).getForeign_key());
						Intent intent = new Intent();
						intent.putExtra("shop_id", advertiseList.get(position).getForeign_key());
						intent.putExtra("shop_name", advertiseList.get(position).getAdvertise_name());
						intent.setClass(getActivity(), ShopCardsActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
					}
					else if (advertise.isCard())
					{
						gotoShopCard(advertise);
					}
				}
			}
		});
		mAbSlidingPlayView.setOnTouchListener(new AbSlidingPlayView.AbOnTouchListener()
		{

			@Override
			public void onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					// Pressing stops autoplay and locks the pager so the user's drag is not fought
					// by the timer.
					mAbSlidingPlayView.stopPlay();
					mAbSlidingPlayView.setLock(true);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Releasing restarts autoplay at speed 10, replacing the initial speed of 1000
					// for later page changes.
					mAbSlidingPlayView.startPlay();
					mAbSlidingPlayView.setViewPagerSpeed(10);
					mAbSlidingPlayView.setLock(false);
					break;
				case MotionEvent.ACTION_MOVE:
					float movex = event.getX();

					// A drag past either edge of the view switches to speed 10 while the finger is
					// still down.
					if (movex <= 0 || movex >= v.getWidth())
					{
						// 移动的X坐标超出view的范围，则快进
						mAbSlidingPlayView.setViewPagerSpeed(10);
						break;
					}
				}
			}
		});
		// Autoplay starts only after all slides and listeners are in place.
		mAbSlidingPlayView.startPlay();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		// Removes the callbacks added in initListener so the singletons stop calling into a
		// destroyed fragment.
		super.onDestroy();
		MessageManager.getInstance().removeMessageCallBack(this);
		LoginManager.getInstance().removeLoginCallBack(this);
	}

	private void gotoHtmlActivity(GetAdvertiseShopAndCardListModel.Advertise advertise)
	{
		// Does nothing when the advertise has no HTML address; otherwise the whole advertise
		// object is passed to HtmlActivity.
		if (advertise != null && !TextUtils.isEmpty(advertise.getHtml_url()))
		{
			Intent intent = new Intent();
			intent.putExtra("advertise", advertise);
			intent.setClass(getActivity(), HtmlActivity.class);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public int getLayoutResID()
	{
		return R.layout.fragment_main_home;
	}

	@Override
	public void onClick(View v)
	{
		// Login-gated buttons record FragmentCards in limitPosition when the user is not logged
		// in, so a later isLogin callback can switch pages.
		switch (v.getId())
		{
		case R.id.more:
			MobclickAgent.onEvent(getActivity(), "home_official_card_more");
			baseStartActivity(CardListActivity.class);
			break;
		case R.id.icon_1:
			gotoOfficialCard();
			break;
		case R.id.home_banka:
			baseStartActivity(ZhuanQianActivity.class);
			break;
		case R.id.home_zengsong_btn:
			if (LoginManager.getInstance().isLogin(true))
			{
				baseStartActivity(EditPresentCardActivity.class);
			}
			else
			{
				limitPosition = MainActivity.LimitPosition.FragmentCards;
			}
			break;
		case R.id.home_paycode:
			baseStartActivity(PayCodeActivity.class);
			break;
		case R.id.home_fenka:
			if (LoginManager.getInstance().isLogin(true))
			{
				baseStartActivity(EditShareCardActivity.class);
			}
			else
			{
				limitPosition = MainActivity.LimitPosition.FragmentCards;
			}
			break;
		case R.id.main_home_msg_view:
			baseStartActivity(MsgActivity.class);
			break;
		case R.id.search_layout:
			baseStartActivity(SearchActivity.class);
			break;
		default:
			break;
		}
	}

	private void gotoOfficialCard()
	{
		Intent intent = new Intent();
		intent.putExtra("OfficialCard", "OfficialCard");
		intent.setClass(getActivity(), OfficialCardsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * The advertise's foreign key is passed as card_id, the same extra the card strip uses.
	 */
	private void gotoShopCard(GetAdvertiseShopAndCardListModel.Advertise advertise)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("card_id", advertise.getForeign_key());
		baseStartActivity(CardActivity.class, bundle);
	}

	@Override
	public void isLogin(String user_id)
	{
		if (limitPosition != null)
		{
			if (limitPosition == MainActivity.LimitPosition.FragmentCards)
			{
				limitPosition = null;
				((MainActivity) getActivity()).setCurrentPage(3);
			}
		}
	}

	@Override
	public void loginError(String errorCode)
	{

	}

	@Override
	public void loginCancel()
	{
	}

	@Override
	public void msgHaveRead()
	{
		setUnreadMsg();
	}
}
