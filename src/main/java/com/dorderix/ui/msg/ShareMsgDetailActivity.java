/*
 * Shows one share record handed over in the intent extras under the key "ShareInfo", the key
 * ShareMsgListActivity uses when a row is tapped. initData copies the record into the shareInfo
 * field and fills the labels, switching the wording between 共享 and 赠送 by the record's type code.
 * The two tap handlers read that same field: one opens ReceiptorListActivity for the record's
 * card_record_id, and the other passes the record's share texts to SelectShareUrlActivity and
 * closes this screen. Both handlers do nothing when no record arrived.
 */
package com.dorderix.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.ui.share.SelectShareUrlActivity;
import com.miratro.model.GetShareInformationListModel;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;

public class ShareMsgDetailActivity extends BaseActivity{

	@AbIocView(id = R.id.shop_image)
	private ImageView shopImage;
	@AbIocView(id = R.id.share_price)
	private TextView sharePrice;
	@AbIocView(id = R.id.type)
	private TextView type;
	@AbIocView(id = R.id.card_name)
	private TextView cardName;
	@AbIocView(id = R.id.create_time)
	private TextView createTime;
	@AbIocView(id = R.id.end_time)
	private TextView endTime;
	@AbIocView(id = R.id.single_price)
	private TextView singlePrice;
	@AbIocView(id = R.id.trasaction_code)
	private TextView trasactionCode;
	@AbIocView(id = R.id.share_count)
	private TextView shareCount;
	@AbIocView(id = R.id.shared_count)
	private TextView sharedCount;

	@AbIocView(id = R.id.share_count_tag)
	private TextView shareCountTag;
	@AbIocView(id = R.id.single_price_tag)
	private TextView singlePriceTag;
	
	/**
	 * The click attributes here and on sharedDetailView name the tap handlers shareContinue and
	 * gotoSharedDetail below.
	 */
	@AbIocView(id = R.id.share_continue, click="shareContinue")
	private Button shareContinueBtn;

	@AbIocView(id = R.id.share_detail_view,click="gotoSharedDetail")
	private View sharedDetailView;

	/**
	 * Set only by initData when the extras hold a record; it stays null otherwise, and both tap
	 * handlers then do nothing.
	 */
	private GetShareInformationListModel.ShareInfo shareInfo;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_share_msg_detail;
	}

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("分享记录详情");
		initData();
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
		if(getIntent() != null && getIntent().getExtras() != null){
			GetShareInformationListModel.ShareInfo shareInfo = (GetShareInformationListModel.ShareInfo) getIntent().getExtras().get("ShareInfo");
			if(shareInfo != null){
				this.shareInfo =shareInfo;				
				if(!isNull(shareInfo.getCard_logo_url()))
					ImageUtils.showBitmap(this, shareInfo.getCard_logo_url(), shopImage,false);
				
				// Unit suffix for both amounts. "20".equals(...) is false for null, so a missing
				// units value falls back to 元, as does any code other than "20".
				String dawei;
				if("20".equals(shareInfo.getUnits()))
					dawei = "次";
				else
					dawei = "元";

				sharePrice.setText(StringCommonUtils.getNewPrice(shareInfo.getMoney())+dawei);
				cardName.setText(shareInfo.getShop_name()+"-"+shareInfo.getCard_name());
				createTime.setText(shareInfo.getCreated_time()+"");
				endTime.setText(shareInfo.getEnd_time()+"");
				singlePrice.setText(StringCommonUtils.getNewPrice(shareInfo.getSingle_money())+dawei);
				trasactionCode.setText(shareInfo.getCard_record_id()+"");
				shareCount.setText(shareInfo.getNumber()+ "");
				sharedCount.setText(shareInfo.getNumber_recive()+ "");

				// For a type code other than "80" or "60", the type label, both tags and the
				// button keep the text from the layout.
				if(!isNull(shareInfo.getType()) && shareInfo.getType().equals("80")){//共享
					type.setText("共享");
					
				shareCountTag.setText("共享人数：");
				singlePriceTag.setText("共享额度：");
				shareContinueBtn.setText("继续共享");

				}else if(!isNull(shareInfo.getType()) && shareInfo.getType().equals("60")){//赠送
					type.setText("赠送");
					
					shareCountTag.setText("赠送人数：");
					singlePriceTag.setText("赠送额度：");
					shareContinueBtn.setText("继续赠送");

				}
			}
		}
	}
	
	public void gotoSharedDetail(View v){
		if(shareInfo!=null && !isNull(shareInfo.getCard_record_id())){
			Intent intent = new Intent();
			intent.setClass(this, ReceiptorListActivity.class);
			intent.putExtra("card_record_id", shareInfo.getCard_record_id());
			// REORDER_TO_FRONT brings an existing ReceiptorListActivity in this task forward
			// instead of stacking a second one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}
	
	public void shareContinue(View v){
		if(shareInfo!=null ){
			Bundle mBundle = new Bundle();
			// Unlike gotoSharedDetail, this needs no card_record_id; each of the four texts is put
			// as it is, null included.
			mBundle.putString("share_friend_title", shareInfo.getCircle_friends());
			mBundle.putString("share_msg_title", shareInfo.getShort_message());
			mBundle.putString("share_link", shareInfo.getShare_link_url());
			mBundle.putString("share_content", shareInfo.getContent());
			baseStartActivity(SelectShareUrlActivity.class, mBundle);
			// Finishing removes this detail screen from the back stack, so backing out of the
			// share picker skips it.
			finish();
		}
	}

}
