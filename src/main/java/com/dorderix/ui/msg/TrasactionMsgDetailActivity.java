/*
 * Shows the details of one consumption record that the list screen passes in the intent extras
 * under the key "Consum" as a GetConsumeListModel.Consum. initView sets up the back button and
 * title and then calls initData itself, which fills the bound views from that record. An empty
 * text field is shown as blank, and the price gets a unit suffix taken from the record's units
 * code. If the extras or the record are absent, the views are left as the layout defines them.
 */
package com.dorderix.ui.msg;

import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.miratro.model.GetConsumeListModel;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;

/**
 *         描述：交易消息明细界面
 * 
 */
public class TrasactionMsgDetailActivity extends BaseActivity {

	@AbIocView(id = R.id.price)
	private TextView price;
	@AbIocView(id = R.id.shop_image)
	private ImageView shopImage;
	@AbIocView(id = R.id.shop_name)
	private TextView shopName;
	@AbIocView(id = R.id.type)
	private TextView type;
	@AbIocView(id = R.id.trasaction_time)
	private TextView createTime;
	@AbIocView(id = R.id.trasaction_id)
	private TextView trasactionId;
	@AbIocView(id = R.id.trasaction_user)
	private TextView trasactionUser;
	/**
	 * The record being shown; it is set once from the extras in initData.
	 */
	private GetConsumeListModel.Consum mConsum;

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("交易记录详情");
		initData();
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
		// Both the intent and its extras are checked, so opening this screen without a bundle
		// leaves it empty instead of failing.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mConsum = (GetConsumeListModel.Consum) getIntent().getExtras().get("Consum");
			if (mConsum != null) {
				// The logo is loaded only when the record has a URL, so an empty URL leaves the
				// layout's default image in place.
				if (!isNull(mConsum.getCard_logo_url())) {
					ImageUtils.showBitmap(this, mConsum.getCard_logo_url(),
							shopImage, false);
				}
				String dawei;
				// Units "20" gives the suffix 次 and any other value, including null, gives 元. The
				// list adapter applies the same rule, so both screens label a price the same way.
				if ("20".equals(mConsum.getUnits())) {
					dawei = "次";
				} else {
					dawei = "元";
				}

				// A null or empty amount shows blank. Otherwise the amount is formatted by
				// getNewPrice and the unit is appended.
				price.setText(isNull(mConsum.getPayable_amount()) ? "" : ""
						+ StringCommonUtils.getNewPrice(mConsum
								.getPayable_amount()) + dawei);

				shopName.setText(isNull(mConsum.getShop_name()) ? "" : mConsum
						.getShop_name());
				// Unlike the other fields, the consume type is set without an isNull check.
				type.setText(mConsum.getConsumeType());
				createTime.setText(isNull(mConsum.getCreated_time()) ? ""
						: mConsum.getCreated_time());
				trasactionId
						.setText(isNull(mConsum.getTransaction_record_id()) ? ""
								: mConsum.getTransaction_record_id());
				trasactionUser
						.setText(isNull(mConsum.getMember_telephone()) ? ""
								: mConsum.getMember_telephone());

			}
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_trasaction_msg_detail;
	}

}
