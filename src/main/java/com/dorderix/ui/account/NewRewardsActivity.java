/*
 * Lets a newly registered member pick up to a server-given number of reward cards and claim them.
 * Once login is confirmed, either directly in initData or later through the ILoginCallBack, the
 * card-list request reports to handler. The handler stores the list and the limit most, then
 * refreshes BaseListAdapter. Tapping a row's check button or select area toggles that card in
 * selectedList through isSelected, addCard and deleteCard, and reaching most opens the
 * confirmation dialog. Confirming sends the selected template ids, and on success submitHandler
 * opens MainActivity, broadcasts ACTION_CARD_INDEX, clears the rewards flag and finishes. Tapping
 * a card body opens NewRewardDetailActivity for that card.
 */
package com.dorderix.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.http.RespModel.Resp_RegisterRewarsCardList;
import com.dorderix.logic.http.RespModel.Resp_RegisterRewarsCardList.RegisterRewarsCardModel;
import com.dorderix.logic.http.handler.RequestManager;
import com.dorderix.logic.interfaces.ILoginCallBack;
import com.dorderix.ui.MainActivity;
import com.dorderix.utils.ShareStringUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册奖励选择卡活动(即新手奖励）
 */
public class NewRewardsActivity extends BaseActivity implements OnClickListener, ILoginCallBack {

	@AbIocView(id = R.id.close_btn)
	private ImageButton closeBtn;
	@AbIocView(id = R.id.title)
	private TextView titleTv;
	@AbIocView(id = R.id.content)
	private TextView contentTv;
	@AbIocView(id = R.id.ok)
	private Button okBtn;

	/**
	 * The list handler calls notifyDataSetChanged on this adapter, so it relies on initView having
	 * created it first.
	 */
	private BaseListAdapter adapter;
	ListView listView;
	private List<RegisterRewarsCardModel> list = new ArrayList<Resp_RegisterRewarsCardList.RegisterRewarsCardModel>();
	/**
	 * Holds the chosen cards in the order they were picked, matched by card_template_id. Its size
	 * compared with most drives both the limit checks and the remaining-count hint.
	 */
	private List<RegisterRewarsCardModel> selectedList = new ArrayList<Resp_RegisterRewarsCardList.RegisterRewarsCardModel>();

	/**
	 * Rows cycle through these four backgrounds by position % 4, so position 5 gets index 1, the
	 * blue selector.
	 */
	private int[] cardBgs = { R.drawable.card_bg_green_selector, R.drawable.card_bg_blue_selector,
			R.drawable.card_bg_yellow_selector, R.drawable.card_bg_red_selector };

	private int totalSize = 0;
	/**
	 * Maximum number of cards that may be picked, taken from the response. It stays 0 until the
	 * list arrives, so before then every add attempt hits the limit toast because 0 >= 0.
	 */
	private int most = 0;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2000:
				Resp_RegisterRewarsCardList resp = (Resp_RegisterRewarsCardList) msg.obj;
				totalSize = resp.getTotal();
				most = resp.getRegister_reward_card_number();
				// The list is replaced, not merged; the adapter reads this field, so the refresh
				// below shows the new cards and rewrites the hint text.
				list = resp.getData();
				titleTv.setText("恭喜您获得" + most + "张纷卡新人奖励");
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	private Handler submitHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The wait view is cleared for any result code, not only for success.
			MyApplication.getContext().dimissWaitView();

			switch (msg.what) {
			case 2000:
				/* 网络请求成功后 */
				baseStartActivity(MainActivity.class);
				gotoCardListFragment();
				ShareStringUtils.setGetRewards(false);
				NewRewardsActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initView() {
		// The null check means a repeated initView keeps the same adapter.
		if (adapter == null) {
			adapter = new BaseListAdapter();
		}
		listView = (ListView) this.findViewById(R.id.card_listview);
		listView.setAdapter(adapter);
		/** 设置默认打开时的窗口大小 **/
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void initListener() {
		closeBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		// Registering before initData lets the isLogin callback request the list if login
		// completes later.
		LoginManager.getInstance().addLoginCallBack(this);
		initData();
	}

	@Override
	public void initData() {
		boolean isLogin = LoginManager.getInstance().isLogin(true);
		// When not logged in nothing is requested here; the list then comes through isLogin, and a
		// cancelled login closes the screen.
		if (isLogin) {
			RequestManager.getInstance().netGetRegisterRewarsCardList(handler, "0", "1000");
		}
	}

	/**
	 * Linear scan that compares card_template_id values; a null or empty id always counts as not
	 * selected.
	 */
	private boolean isSelected(String cardId) {
		if (isNull(cardId)) {
			return false;
		} else {
			if (selectedList != null && !selectedList.isEmpty()) {
				for (RegisterRewarsCardModel card : selectedList) {
					if (cardId.equals(card.getCard_template_id())) {
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		}
	}

	private void addCard(RegisterRewarsCardModel card) {
		if (card != null) {
			selectedList.add(card);
			// The prompt opens only when the count reaches most exactly, for example on the third
			// card when most is 3. The click handlers' >= check stops the count from going past
			// that.
			if(selectedList.size() == most){
				//提示是否要提交
				submitCards("最多可选" + most + "张，已经选了" + most + "张卡券", "您选好了吗?"); 
			}
		}

	}

	private void deleteCard(RegisterRewarsCardModel card) {
		if (card != null && selectedList != null && !selectedList.isEmpty()) {
			// Only the first entry with the same template id is removed, and the loop stops right
			// away, so the index shift caused by remove is never iterated over.
			for (int i = 0; i < selectedList.size(); i ++) {
				if (selectedList.get(i).getCard_template_id().equals(card.getCard_template_id())) {
					selectedList.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * 提交所选择的卡券
	 */
	public void submitCards(String title, String content) {
		// An empty selection only shows a toast; no dialog opens.
		if(selectedList == null || selectedList.isEmpty()){
			showToast("请先选择卡片");
		} else {
			MyApplication.getContext().showAffirmDialog(NewRewardsActivity.this, (isNull(title)?"提示":title), (isNull(content)?"选好了吗?":content), "选好了", "再看看", new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Cards with a null or empty id are skipped. If no ids remain, the dialog
					// stays open and nothing is sent.
					List<String> card_template_ids = new ArrayList<String>();
					for (RegisterRewarsCardModel card : selectedList) {
						if (!isNull(card.getCard_template_id()))
							card_template_ids.add(card.getCard_template_id());
					}
					if (!card_template_ids.isEmpty()) {

						MyApplication.getContext().dimissAffirmDialog();

						RequestManager.getInstance().netReceiveRegisterCards(submitHandler,
								ShareStringUtils.getMember_id(), card_template_ids);

						// The wait view opens after the request has been sent, and submitHandler
						// dismisses it when the result arrives.
						MyApplication.getContext().showWaitView(NewRewardsActivity.this, "正在提交", "请稍候");
					}
				}
			});
		}
	}

	private void gotoCardListFragment() {
		Intent intent = new Intent("ACTION_CARD_INDEX");
		sendBroadcast(intent);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_new_rewards;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			giveUpCards();
			break;
		case R.id.ok:
			// Unlike addCard's prompt, this title reports the current count; with most 3 and one
			// card chosen it reads "最多可选3张，已经选了1张卡券".
			submitCards("最多可选" + most + "张，已经选了" + selectedList.size() + "张卡券", "您选好了吗?");
			break;
		}
	}

	private void giveUpCards() {
		MyApplication.getContext().showAffirmDialog(NewRewardsActivity.this,
				"您要放弃注册奖励的卡券吗？", "", "无情的放弃", "再看看", new OnClickListener() {

					@Override
					public void onClick(View view) {
						MyApplication.getContext().dimissAffirmDialog();
						NewRewardsActivity.this.finish();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the give-up confirmation instead of closing the screen directly; other keys
		// get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			giveUpCards();
			return false;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/** 登录成功 */
	@Override
	public void isLogin(String user_id) {
		// Login callback path: the same list request as initData, sent once login succeeds after
		// this screen registered.
		RequestManager.getInstance().netGetRegisterRewarsCardList(handler, "0", "1000");
	}

	/** 登录取消 */
	@Override
	public void loginCancel() {
		finish();
	}

	@Override
	public void loginError(String msg) {
	}

	/**
	 * 适配器
	 */
	private class BaseListAdapter extends BaseAdapter {
		/**
		 * Every refresh also rewrites the hint. An empty selection shows the prompt; otherwise it
		 * shows most minus the selected count, so most 3 with 2 chosen gives "还能再选1张卡片哦".
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			if(selectedList.isEmpty()){
				contentTv.setText("请选择希望被赠送的卡片");
			}else{
				contentTv.setText("还能再选"+ (most - selectedList.size()) +"张卡片哦");
			}
		}
		
		@Override
		public int getCount() {
			// A null or empty list yields zero rows, so the list can render before the response
			// arrives.
			return (list != null && !list.isEmpty()) ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(NewRewardsActivity.this).inflate(R.layout.item_rewards_select_card,
						null);

				mViewHolder = new ViewHolder();

				mViewHolder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
				mViewHolder.blance = (TextView) convertView.findViewById(R.id.blance);
				mViewHolder.checkBtn = (ImageButton) convertView.findViewById(R.id.check_btn);
				mViewHolder.image = (ImageView) convertView.findViewById(R.id.image);
				mViewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.card_content_view);

				mViewHolder.btnView = (RelativeLayout) convertView.findViewById(R.id.select_card);

				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// The card is captured as final so the click listeners below act on this row's card
			// even after the view is reused.
			final RegisterRewarsCardModel card = list.get(position);

			mViewHolder.shopName.setText(card.getGroup_name() + "-" + card.getCard_template_name());
			String dawei;
			if ("20".equals(card.getUnits())) {
				dawei = "次";
			} else {
				dawei = "元";
			}
			mViewHolder.blance.setText((isNull(card.getNominal_value()) ? "0" : StringCommonUtils.getNewPrice(card.getNominal_value())) + dawei);
			// The checked icon is chosen from selectedList on every bind, so recycled rows never
			// keep a stale check state.
			mViewHolder.checkBtn.setBackgroundResource(isSelected(card.getCard_template_id()) ? R.drawable.icon_uncheked_on
					: R.drawable.icon_uncheked);

			ImageUtils.showCustomRoundCornerBitmap(NewRewardsActivity.this, card.getLogo_url(), mViewHolder.image, 6,
					false);
			mViewHolder.relativeLayout.setBackgroundResource(cardBgs[position % 4]);
			// Toggle: a chosen card is removed; otherwise it is added unless the limit is already
			// reached. The refresh afterwards redraws the icons and the hint.
			mViewHolder.checkBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isSelected(card.getCard_template_id())) {
						deleteCard(card);
					} else {
						if (selectedList.size() >= most) {
							showToast("您最多只能选择" + most + "张卡片");
							return;
						}
						addCard(card);
					}
					notifyDataSetChanged();
				}
			});
			// The select area repeats the check button's toggle, so both targets behave the same
			// way.
			mViewHolder.btnView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (isSelected(card.getCard_template_id())) {
						deleteCard(card);
					} else {
						if (selectedList.size() >= most) {
							showToast("您最多只能选择" + most + "张卡片");
							return;
						}
						addCard(card);
					}
					notifyDataSetChanged();
				}
			});
			// The group id lets the detail screen request and show the member list.
			mViewHolder.relativeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only the template id and group id are passed; is_get_reward is not set, so
					// the detail screen reads it as false and hides the received badge.
					String card_template_id = card.getCard_template_id();

					Bundle bundle = new Bundle();
					bundle.putString("card_template_id", card_template_id);
					bundle.putString("group_id", card.getGroup_id());

					baseStartActivity(NewRewardDetailActivity.class, bundle);
				}
			});
			return convertView;
		}

		class ViewHolder {
			private TextView shopName;
			private TextView blance;
			private ImageButton checkBtn;
			private ImageView image;
			private RelativeLayout relativeLayout;
			private RelativeLayout btnView;
		}
	}
}
