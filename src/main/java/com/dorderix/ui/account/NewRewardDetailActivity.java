/*
 * Shows one reward card template and, when a group id is supplied, the members who have received
 * it. initData reads card_template_id, group_id and is_get_reward from the intent extras and shows
 * a wait view. It then sends the template request and, if the group id is non-empty, the
 * receive-member list request. Both requests report back to mHandler. mHandler fills the card
 * header from the template response, and the member-list response replaces mReceiveMemberInfoList
 * and attaches a ListViewAdapter that reads that shared list by position.
 */
package com.dorderix.ui.account;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.UserManager;
import com.dorderix.logic.http.RespModel.Resp_GetRewardCardTemplateInfo;
import com.dorderix.logic.http.handler.RequestManager;
import com.miratro.http.handler.GetMemberRewardCardEffectiveReceiveMemberListHandler;
import com.miratro.model.GetMemberRewardCardEffectiveReceiveMemberListModel;
import com.miratro.model.GetMemberRewardCardEffectiveReceiveMemberListModel.ReceiveMemberInfo;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class NewRewardDetailActivity extends BaseActivity {

	@AbIocView(id = R.id.shop_name)
	private TextView shopName;
	@AbIocView(id = R.id.card_image)
	private ImageView shopLogoImage;
	@AbIocView(id = R.id.card_discount)
	private TextView cardDiscount;
	@AbIocView(id = R.id.card_discount_view)
	private View mDiscountView;
	@AbIocView(id = R.id.card_price)
	private TextView cardPrice;
	@AbIocView(id = R.id.card_name)
	private TextView cardName;
	@AbIocView(id = R.id.card_details)
	private TextView cardDetailTxt;
	@AbIocView(id = R.id.reward_get_list)
	private ListView mListView;
	@AbIocView(id = R.id.reward_get_list_layout)
	private View mRewardGetListView;

	@AbIocView(id = R.id.has_get_reward_img)
	private ImageView mHasGetRewardImg;

	private String card_template_id;
	private String group_id;
	/**
	 * Taken from the is_get_reward extra and false when the extra is absent; it only decides
	 * whether the already-received badge is shown.
	 */
	private boolean has_get;

	/**
	 * Starts empty and is replaced as a whole by the member-list response; the adapter reads this
	 * field on every call, so it shows whatever list was assigned last.
	 */
	private List<ReceiveMemberInfo> mReceiveMemberInfoList = new ArrayList<ReceiveMemberInfo>();

	@Override
	public void initView() {
		// Loading starts here; initListener has nothing to register on this screen.
		initBackLayout();
		initData();
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
		setTitleText("奖励");
		// Without extras nothing is requested, no wait view is shown and the screen keeps its
		// layout defaults.
		if (getIntent() != null && getIntent().getExtras() != null) {
			card_template_id = getIntent().getExtras().getString("card_template_id");
			group_id = getIntent().getExtras().getString("group_id");

			has_get = getIntent().getExtras().getBoolean("is_get_reward", false);
			if (has_get) {
				mHasGetRewardImg.setVisibility(View.VISIBLE);
			} else {
				mHasGetRewardImg.setVisibility(View.GONE);
			}

			MyApplication.getContext().showWaitView(this, null, null);

			RequestManager.getInstance().netGetRewardCardTemplateInfo(mHandler, UserManager.getMember_id(), card_template_id);

			// The member list is only requested for a non-empty group id, with the fixed arguments
			// "0" and "1000".
			if (!StringCommonUtils.isNullOrEmpty(group_id))
				new GetMemberRewardCardEffectiveReceiveMemberListHandler(mHandler, MyApplication.getContext(), group_id,
						UserManager.getMember_id(), "0", "1000").handler();
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Dismissed before dispatching on msg.what, so the first message to arrive from either
			// request clears the wait view.
			MyApplication.getContext().dimissWaitView();
			super.handleMessage(msg);
			int id = msg.what;
			switch (id) {
			case 2000:
				Resp_GetRewardCardTemplateInfo mResp_GetRewardCardTemplateInfo = (Resp_GetRewardCardTemplateInfo) msg.obj;
				if (mResp_GetRewardCardTemplateInfo != null) {

					Resp_GetRewardCardTemplateInfo.CardTemplate mCardTemplate = mResp_GetRewardCardTemplateInfo
							.getCard_template();

					ImageUtils.showBitmap(NewRewardDetailActivity.this, mCardTemplate.getLogo_url(), shopLogoImage,
							false);// 加载图片
					cardDetailTxt.setText(mCardTemplate.getDescription());
					shopName.setText(mResp_GetRewardCardTemplateInfo.getGroup().getGroup_name());
					cardName.setText(mCardTemplate.getCard_template_name());
					// Exactly "10" hides the whole discount view; any other value is shown as
					// text, and a null or empty discount becomes an empty string.
					if (!isNull(mCardTemplate.getDiscount()) && mCardTemplate.getDiscount().equals("10")) {
						mDiscountView.setVisibility(View.GONE);
					} else {
						cardDiscount.setText(isNull(mCardTemplate.getDiscount()) ? "" : mCardTemplate.getDiscount());
					}
					// A units value of "20" selects the 次 suffix; anything else, including null,
					// selects 元.
					String dawei;
					if ("20".equals(mCardTemplate.getUnits())) {
						dawei = "次";
					} else {
						dawei = "元";
					}
					// A null or empty nominal value prints as "0" plus the suffix, for example
					// "0元"; otherwise getNewPrice formats the value before the suffix is appended.
					cardPrice.setText((isNull(mCardTemplate.getNominal_value()) ? "0" : StringCommonUtils
							.getNewPrice(mCardTemplate.getNominal_value())) + dawei);
				}
				break;

			case HandlerCUtils.GETMEMBERREWARDCARDEFFECTIVERECEIVEMEMBERLIST_SUCCESS:
				GetMemberRewardCardEffectiveReceiveMemberListModel mReceiveMemberListModel = (GetMemberRewardCardEffectiveReceiveMemberListModel) msg.obj;
				mReceiveMemberInfoList = mReceiveMemberListModel.getData();
				// A null or empty list hides the whole received-list section; each non-empty
				// response gets a fresh adapter rather than a refresh of an existing one.
				if (mReceiveMemberInfoList != null && mReceiveMemberInfoList.size() > 0) {
					mRewardGetListView.setVisibility(View.VISIBLE);
					mListView.setAdapter(new ListViewAdapter());
				} else {
					mRewardGetListView.setVisibility(View.GONE);
				}

				break;
			}
		}
	};

	public class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mReceiveMemberInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mReceiveMemberInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A row is inflated only when no recycled view is offered, and its ViewHolder is
			// cached in the tag so reused rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(NewRewardDetailActivity.this).inflate(R.layout.reward_get_list_item,
						null);
				mViewHolder = new ViewHolder();
				mViewHolder.tel = (TextView) convertView.findViewById(R.id.reward_get_list_tel);
				mViewHolder.money = (TextView) convertView.findViewById(R.id.reward_get_list_money);
				mViewHolder.time = (TextView) convertView.findViewById(R.id.reward_get_list_time);
				convertView.setId(position);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			// The phone number, amount and time are copied from the entry at this position into
			// the row's three text views.
			ReceiveMemberInfo mReceiveMemberInfo = mReceiveMemberInfoList.get(position);

			mViewHolder.tel.setText(mReceiveMemberInfo.getMobile_number());
			mViewHolder.money.setText(mReceiveMemberInfo.getMoney());
			mViewHolder.time.setText(mReceiveMemberInfo.getTime());
			return convertView;
		}

		class ViewHolder {
			private TextView tel;
			private TextView money;
			private TextView time;
		}

	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_new_reward_detail;
	}
}
