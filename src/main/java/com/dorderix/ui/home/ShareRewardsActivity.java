/*
 * Shows a reward card's shop name, card name, value and discount, and lets the user open that
 * card's detail screen. The card comes from one of two intent extras. A "card_template_id" string
 * triggers a request whose reply lands in the handler as what 2000. A serialized
 * "rewardCardTemplateInfo" is used at once. With neither, the screen closes. Both paths fill the
 * same three fields and then call refreshView.
 */
package com.dorderix.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.http.RespModel.Resp_GetRewardCardTemplateInfo;
import com.dorderix.logic.http.handler.RequestManager;
import com.dorderix.ui.my.MyCardDetailActivity;
import com.dorderix.utils.ShareStringUtils;

/**
 * 分享页面
 * 
 */
public class ShareRewardsActivity extends BaseActivity {

	/**
	 * The fields card, shop and card_id are filled either from the intent or by the handler; they
	 * stay null until then.
	 */
	Resp_GetRewardCardTemplateInfo.CardTemplate card;

	Resp_GetRewardCardTemplateInfo.Group shop;

	String card_id;

	@AbIocView(id = R.id.shop_name)
	private TextView shopName;

	@AbIocView(id = R.id.card_name)
	private TextView cardName;

	@AbIocView(id = R.id.blance)
	private TextView blance;

	@AbIocView(id = R.id.discount)
	private TextView discount;

	@AbIocView(id = R.id.discount_view)
	private View discountView;

	@AbIocView(id = R.id.close_btn, click = "close")
	private ImageButton closeBtn;

	@AbIocView(id = R.id.chakan, click = "chakan")
	private Button chakan;

	@Override
	public void initView() {
	}

	@Override
	public void initListener() {
		// Loading starts from initListener, because initView is empty.
		initData();
	}

	public void close(View view) {
		finish();
	}

	public void chakan(View view) {
		// The detail screen opens only after data has arrived; before that, the tap is ignored. A
		// missing shop sends an empty shop name.
		if (card != null && card_id != null) {
			Bundle mBundle = new Bundle();
			mBundle.putString("card_id", card_id);
			mBundle.putString("shop_name", shop != null ? shop.getGroup_name() : "");
			Intent mIntent = new Intent(ShareRewardsActivity.this, MyCardDetailActivity.class);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
	}

	@Override
	public void initData() {
		// The template id wins over the serialized info if both are present.
		if (!isNull(getIntent().getStringExtra("card_template_id"))) {// 根据卡模板id请求过来的，单独请求卡详情接口
			RequestManager.getInstance().netGetRewardCardTemplateInfo(handler, ShareStringUtils.getMember_id(),
					getIntent().getStringExtra("card_template_id"));
		} else if (getIntent().getSerializableExtra("rewardCardTemplateInfo") != null) {// 直接使用传入的卡模板信息
			Resp_GetRewardCardTemplateInfo info = (Resp_GetRewardCardTemplateInfo) getIntent().getSerializableExtra("rewardCardTemplateInfo");
			if (info != null) {
				card = info.getCard_template();
				shop = info.getGroup();
				card_id = info.getCard_id();
				refreshView();
			}
		} else {
			finish();
		}
	}

	private void refreshView() {
		if (shop != null) {
			shopName.setText(shop.getGroup_name() + "");
		}
		if (card != null) {
			cardName.setText(card.getCard_template_name() + "");
			blance.setText(card.getNominal_value() + "");
			// The discount row is hidden when the discount is empty or exactly "10"; a value like
			// "8.5" shows it. INVISIBLE keeps its space in the layout.
			discountView.setVisibility(isNull(card.getDiscount()) || card.getDiscount().equals("10") ? View.INVISIBLE : View.VISIBLE);
			discount.setText(card.getDiscount());
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// A null response leaves the current fields and views untouched.
			case 2000:// 根据模板id请求的结果
				Resp_GetRewardCardTemplateInfo resp = (Resp_GetRewardCardTemplateInfo) msg.obj;
				if (resp != null) {
					ShareRewardsActivity.this.card = resp.getCard_template();
					ShareRewardsActivity.this.shop = resp.getGroup();
					ShareRewardsActivity.this.card_id = resp.getCard_id();
					refreshView();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public int getLayoutResID() {
		return R.layout.activity_share_rewards;
	}
}
