/*
 * Shows the details of one card. initData reads card_id and shop_name from the launching intent
 * and requests the card info through GetCardInfoHandler, whose result reaches mHandler. On a
 * successful card result, mHandler fills the views, keeps the model in mGetCardInfoModel and, when
 * the card has a shop, requests that shop's picture list through the same handler; the reply fills
 * a fixed three-cell grid. The click methods named in the @AbIocView annotations later read the
 * stored model and fields to build bundles for other screens, so they expect the card info to have
 * arrived first.
 */
package com.dorderix.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.ui.shop.CommonShopListActivity;
import com.dorderix.ui.shop.LocationActivity;
import com.dorderix.ui.shop.LocationsActivity;
import com.dorderix.ui.shop.PayDetailActivity;
import com.dorderix.ui.shop.ShareRewardDetailActivity;
import com.dorderix.ui.shop.WaterfallActivity;
import com.dorderix.utils.ToastX;
import com.miratro.http.handler.GetCardInfoHandler;
import com.miratro.http.handler.GetShopPictureListHandler;
import com.miratro.model.GetCardInfoModel;
import com.miratro.model.GetCardListModel;
import com.miratro.model.GetShopPictureListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;
import com.miratro.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡片详情
 */
public class MyCardDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in the card-info branch to the available value, formatted by
     * StringCommonUtils.getNewPrice, followed by the suffix "次" when the card's units is "20" and
     * "元" otherwise.
     */
    @AbIocView(id = R.id.card_blance)
    private TextView cardBlance;

    @AbIocView(id = R.id.card_details)
    private TextView cardDetailTxt;
    @AbIocView(id = R.id.card_discount)
    private TextView cardDiscount;
    /**
     * The card-info branch makes this row INVISIBLE when StringCommonUtils.isNeedShowDiscount
     * rejects the card's discount and VISIBLE otherwise; for cards whose units is "20" it is then
     * set to GONE, whatever the discount.
     */
    @AbIocView(id = R.id.zhekou_view)
    private View cardDiscountView;

    @AbIocView(id = R.id.shop_card_adress)
    private TextView mAdressTxt;
    @AbIocView(id = R.id.card_name)
    private TextView mCardName;


    /**
     * Set to GONE for a card whose card_get_way is "40" and whose is_share is "0"; nothing in this
     * class makes it visible again.
     */
    @AbIocView(id = R.id.card_detail_bottom_layout)
    private View bottomView;//转赠/享用布局
    /**
     * The click attribute pairs this layout with goToPresentListActivity, which only opens the
     * list when card_id is non-empty.
     */
    @AbIocView(click = "goToPresentListActivity", id = R.id.give_layout)
    private View mGiveView;//转赠布局
    @AbIocView(id = R.id.give_num)
    private TextView mGiveNumTxt;//转赠次数

    @AbIocView(click = "goToSharedListActivity", id = R.id.share_layout)
    private View mShareView;//共享布局
    @AbIocView(id = R.id.share_num)
    private TextView mShareNumTxt;//共享次数
    /**
     * Made visible only when the card's is_share is "1".
     */
    @AbIocView(id = R.id.gongxiang_zhu)
    private View mGongxiangZhu;
    /**
     * Made visible only when the card's card_get_way is "40" and its is_share is "0", together
     * with mShareFromTxt, which then shows the sharing mobile number.
     */
    @AbIocView(id = R.id.gongxiang_fu)
    private View mGongxiangFu;
    @AbIocView(id = R.id.share_from_txt)
    private TextView mShareFromTxt;//分享电话

    /**
     * Made visible when the card template's source_flag is "20". The same test sets is_giving in
     * the card bundles that goToEditPresentCardActivity and goToEditShareCardActivity build.
     */
    @AbIocView(id = R.id.vip)
    private View mVip;


    @AbIocView(click = "goToEditPresentCardActivity", id = R.id.card_detail_give_btn)
    private Button mGiveBtn;//转赠

    @AbIocView(click = "goToRecommendActivity", id = R.id.card_detail_recommend_btn)
    private Button mRecommendBtn;//推荐
    @AbIocView(click = "goToEditShareCardActivity", id = R.id.card_detail_share_btn)
    private Button mShareBtn;//共享

    @AbIocView(id = R.id.shop_name)
    private TextView mShopNameTxt;

    /**
     * Always has three cells, because MyGridViewAdapter.getCount returns 3. Cell 2 carries the
     * see-more overlay and opens the waterfall list.
     */
    @AbIocView(id = R.id.shop_picture_gridview)
    private GridView mPictureGridView;//商家照片
    @AbIocView(click = "gotoShopPictureListActivity", id = R.id.shop_picture_layout)
    private View mPictureView;//商家照片
    
    /**
     * Shows the shop's cashback_radio inside coloured HTML. fanxianView is shown only when that
     * value is non-empty and not "0".
     */
    @AbIocView(id = R.id.shop_card_fanxian)
    private TextView fanxianTextView;//返现

    @AbIocView(id = R.id.has_fanxian_layout)
    private View fanxianView;
    
    @AbIocView(id = R.id.effective_time_txt)
    private TextView mEffectiveTimeTxt ;//有效期


    /**
     * Visible only when the card info has at least one reward card template. Its contents and the
     * values passed on tap come from refreshSGView.
     */
    @AbIocView(click = "goToSHareRewardDetailActivity", id = R.id.share_give_layout)
    private View shareGiveLayout;//分享赠送活动的承接
	
    @AbIocView(id = R.id.share_give_content)
    private TextView mSGContentTxt;//活动内容
    @AbIocView(id = R.id.share_give_current_num)
    private TextView mSGCurrentNumTxt;//当前多少人

    @AbIocView(id = R.id.share_give_current_max)
    private TextView mSGCurrentMaxTxt;//最多多少人

    @AbIocView(id = R.id.item_share_song_need_num)
    private TextView mSGNeedNumTxt;//还差多少人

    /**
     * refreshSGView sets its progress to the effective share count and its max to the reward
     * condition of the template it picked.
     */
    @AbIocView(id = R.id.my_progressbar)
    private ProgressBar myProgressBar;//进度条
    
    @AbIocView(id = R.id.suit_shop_layout)
    private View mSuitShop;//适用门店
    @AbIocView(id = R.id.suit_shop_num)
    private TextView mSuitShopNum;//门店数

    
    /**
     * Null until the first GETCARDINFO_SUCCESS message. Most click methods dereference it, and its
     * getData() and getShop(), without a check.
     */
    private GetCardInfoModel mGetCardInfoModel;
    private String card_id, shop_name;
    //商家信息
    @AbIocView(id = R.id.card_image)
    private ImageView mShopImg;//品牌logo
    
    
    /**
     * Parsed from the card's available_value when card info arrives, and 0 before that. share()
     * compares it with 0 to decide between a toast and the present screen.
     */
    private double blance = 0;  //卡余额
    /**
     * Parsed from the card's nominal_value, and 0 until card info arrives.
     */
    private double total = 0;   //总额
    /**
     * nominal_value and real_pay_amount are copied from the card template when one is present.
     * doBanKa needs real_pay_amount to be non-null.
     */
    private String nominal_value = null;
    private String real_pay_amount = null;
    
    
    //分享赠送
    private String current_share_give_card_id;//正在做的活动的id
    /**
     * Set by refreshSGView: true only when the share count has met the last reward condition, and
     * false while a lower condition is still unmet.
     */
    private boolean is_get_reward = false;
    /**
     * Filled from the card data only at tap time in goToSHareRewardDetailActivity.
     */
    private String group_id;
    /**
     * Copied from the card data on a successful card-info result. doBanKa does nothing while it is
     * still null.
     */
    private String card_template_id;
    /** 商家 **/
    private GetCardInfoModel.Shop shop = null;

    /**
     * 图片展示
     */
    private List<GetShopPictureListModel.Picture> mPictureList = new ArrayList<GetShopPictureListModel.Picture>();
    /**
     * Copied from the shop on a successful card-info result and passed as strings to the location
     * screens.
     */
    private String mLatitude;
    private String mLongitude;


    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

        initBackLayout();
        // initData is called from here, so the card-info request goes out while the listeners are
        // being set up.
        initData();


        mPictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cell 2 is the one showing the "see more" overlay (see getView). Tapping it opens
                // the full waterfall list. Any other cell that has a picture opens the image viewer
                // at that index with the whole list.
                if (position == 2) {
                    gotoWaterfallActivity();
                } else if (position < mPictureList.size()) {
                    Intent intent = new Intent();
                    intent.putExtra("list", (Serializable) mPictureList);
                    intent.putExtra("position", position);
                    intent.setClass(MyCardDetailActivity.this, MyImageActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // With no intent nothing is requested, and the screen keeps its layout defaults.
        Intent mIntent = getIntent();
        if (mIntent != null) {
            card_id = mIntent.getStringExtra("card_id");
            shop_name = mIntent.getStringExtra("shop_name");

            // A missing shop_name leaves both the title and the shop name blank rather than
            // showing null.
            setTitleText(isNull(shop_name) ? "" : shop_name);
            mShopNameTxt.setText(isNull(shop_name) ? "" : shop_name);
            // The wait view shown here is dismissed by mHandler at the start of every message it
            // receives, whatever its what code.
            MyApplication.getContext().showWaitView(MyApplication.getContext(), null, null);
            // The handler posts its result back to mHandler, where GETCARDINFO_SUCCESS carries a
            // GetCardInfoModel in msg.obj.
            new GetCardInfoHandler(mHandler, MyApplication.getContext(), card_id).handler();
        }

    }


    /**
     * Handles both network replies on the main thread: GETCARDINFO_SUCCESS fills the card views,
     * and GETSHOPPICTURELIST_SUCCESS fills the picture grid. Any other what code only dismisses
     * the wait view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyApplication.getContext().dimissWaitView();
            switch (msg.what) {

                case HandlerCUtils.GETCARDINFO_SUCCESS://获取卡片信息
                    mGetCardInfoModel = (GetCardInfoModel) msg.obj;

                    // refreshSGView runs before the sharing checks below on purpose. It may make
                    // shareGiveLayout visible, and a card received through sharing must then hide
                    // it again.
                    refreshSGView();
                    shop = mGetCardInfoModel.getShop();
                    if (shop != null) {
                        // The picture reply comes back to this same handler as
                        // GETSHOPPICTURELIST_SUCCESS. Without a shop no request is made, and the
                        // picture section is never made visible here.
                        new GetShopPictureListHandler(mHandler, MyApplication.getContext(), "0", "1000", shop.getShop_id()).handler();
                    }

                    GetCardInfoModel.Card card = mGetCardInfoModel.getData();
                    //商家信息
                    ImageUtils.showBitmap(MyCardDetailActivity.this, shop != null ? shop.getLogo_url() : "", mShopImg,false);


                    //转赠和共享
                    if (card != null) {
                        mGiveNumTxt.setText(card.getGiving_number());
                    }

                    // share_num stays 0 when the card has no share_number or it does not parse as
                    // an integer; for example "abc" is shown as "0".
                    int share_num = 0;
                    if (mGetCardInfoModel.getData() != null) {
                        if (!isNull(card.getShare_number())) {
                            try {
                                share_num = Integer.valueOf(card.getShare_number());
                            } catch (Exception e) {
                            }
                        }
                    }
                    mShareNumTxt.setText(share_num + "");


                    if (card != null && "1".equals(card.getIs_share())) {
                        mGongxiangZhu.setVisibility(View.VISIBLE);
                    } else {
                        mGongxiangZhu.setVisibility(View.GONE);
                    }

                    // This covers a card that reached the user through sharing (card_get_way "40",
                    // is_share "0"). It shows who shared it and hides the give/share actions.
                    if (card != null && "40".equals(card.getCard_get_way()) && "0".equals(card.getIs_share())) {
                        mGongxiangFu.setVisibility(View.VISIBLE);
                        mShareFromTxt.setVisibility(View.VISIBLE);
                        mShareFromTxt.setText("*来自" + card.getShare_mobile_number() + "的共享");
                        bottomView.setVisibility(View.GONE);
                        // This runs after refreshSGView, so it overrides the VISIBLE that
                        // refreshSGView may have set.
                        shareGiveLayout.setVisibility(View.GONE);//共享付不显示分享赠送的内容
                    } else {
                        mGongxiangFu.setVisibility(View.GONE);
                    }


                    //V卡
                    if (mGetCardInfoModel.getCard_template() != null
                            && mGetCardInfoModel.getCard_template().getSource_flag() != null
                            && "20".equals(mGetCardInfoModel.getCard_template().getSource_flag())) {
                        mVip.setVisibility(View.VISIBLE);
                    } else {
                        mVip.setVisibility(View.GONE);
                    }


                    //折扣
                    if (card != null && !StringCommonUtils.isNeedShowDiscount(card.getDiscount())) {
                        cardDiscountView.setVisibility(View.INVISIBLE);
                    } else {
                        cardDiscountView.setVisibility(View.VISIBLE);
                    }

                    //返现
                    if (shop != null) {

                        mLatitude = shop.getLatitude();
                        mLongitude = shop.getLongitude();

                        mAdressTxt.setText(shop.getAddress());

                        // Any non-empty cashback value other than the exact string "0" shows the
                        // cashback row.
                        if (!isNull(shop.getCashback_radio()) && !shop.getCashback_radio().equals("0")) {
                            fanxianView.setVisibility(View.VISIBLE);
                            //转换返现比例
                            fanxianTextView.setText(Html.fromHtml("<font color='#7dac3d'>购卡返现</font><font color='#f5940c'>" + shop.getCashback_radio() + "</font>"));
                        } else {
                            fanxianView.setVisibility(View.GONE);
                        }
                    }

                    if (card != null) {
                    	card_template_id = card.getCard_template_id();

                        // blance and total are kept as doubles for share() and the getters, while
                        // the text shown uses the raw available_value string.
                        blance = Double.valueOf(card.getAvailable_value());
                        total = Double.valueOf(card.getNominal_value());

                        String danwei = "元";

                        // For units "20" the suffix becomes "次", the discount row is removed and
                        // the validity line is considered. Otherwise the validity line stays
                        // hidden.
                        if ("20".equals(card.getUnits())) {
                            danwei = "次";
                            cardDiscountView.setVisibility(View.GONE);

                            //有效期
                            mEffectiveTimeTxt.setVisibility(View.VISIBLE);
                            if(!StringCommonUtils.isNullOrEmpty(card.getValidity_period_end())){
                                mEffectiveTimeTxt.setVisibility(View.VISIBLE);
                                mEffectiveTimeTxt.setText("有效期至"+card.getValidity_period_end());
                            }else{
                                mEffectiveTimeTxt.setVisibility(View.GONE);
                            }
                        }else {
                            mEffectiveTimeTxt.setVisibility(View.GONE);
                        }

                        cardBlance.setText(StringCommonUtils.getNewPrice(card.getAvailable_value()) + danwei);
                        cardDetailTxt.setText(isNull(card.getDescription()) ? "暂无" : card.getDescription());

                        cardDiscount.setText(card.getDiscount());

                        mCardName.setText(card.getCard_name());


                        //适用门店数和跳转
                        if (card.getCommon_shop() != null && card.getCommon_shop().size() > 0) {
                            int commonShopSize = card.getCommon_shop().size();
                            mSuitShopNum.setText(commonShopSize + "");
                            if (commonShopSize != 0) {
                                // The listener reads mGetCardInfoModel when tapped, not when it is
                                // created, so it uses whichever card info was stored last.
                                mSuitShop.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mGetCardInfoModel.getData() != null) {
                                            Bundle mBundle = new Bundle();
                                            mBundle.putString("card_template_id", mGetCardInfoModel.getData().getCard_template_id());
                                            Intent mIntent = new Intent(MyCardDetailActivity.this, CommonShopListActivity.class);
                                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mIntent.putExtras(mBundle);
                                            startActivity(mIntent);
                                        }
                                    }
                                });
                            }
                        }
                    }


                    // These feed doBanKa. They stay null if the template is absent, which keeps
                    // doBanKa from starting the payment screen.
                    if (mGetCardInfoModel.getCard_template() != null) {
                        nominal_value = mGetCardInfoModel.getCard_template().getNominal_value();
                        real_pay_amount = mGetCardInfoModel.getCard_template().getReal_pay_amount();
                    }


                    break;
                case HandlerCUtils.GETSHOPPICTURELIST_SUCCESS://获取商家相册信息
                    GetShopPictureListModel mGetShopPictureListModel = (GetShopPictureListModel) msg.obj;
                    // This replaces the initial empty list with the server's list, which may be
                    // null. The grid adapter is only attached when the list has at least one
                    // picture.
                    mPictureList = mGetShopPictureListModel.getData();
                    if (mPictureList != null && mPictureList.size() > 0) {
                        mPictureView.setVisibility(View.VISIBLE);

                        // The adapter reads mPictureList on each getView call instead of keeping a
                        // copy.
                        mPictureGridView.setAdapter(new MyGridViewAdapter());
                    }

                    break;

                default:
                    break;
            }
        }
    };
	
	
	/*分享赠送:
	 * 每个区间都有一张卡,从0-完成,所以多个区间就有多张分享赠送卡,在一个时间内只能做一个区间
	 * 所以此处需要对当前分享的数量按照分享赠送区间进行展示对应的卡券模板*/

    private void refreshSGView() {
        // Shows progress toward the first reward template whose reward_condition the effective
        // share count has not reached, or the last template as done once all are met. For example,
        // with count 3 and conditions 5 then 10, i=0 matches: "还差2人", progress 3 of 5. With count
        // 12, i=0 and i=1 both fall through, and i=1 is last, so it shows "已完成" with progress 12
        // and max 10.
        int mSGCurrentNum = Integer.valueOf(mGetCardInfoModel.getEffective_share_number());
        if (mGetCardInfoModel.getReward_card_template() == null || mGetCardInfoModel.getReward_card_template().size() == 0) {
            shareGiveLayout.setVisibility(View.GONE);//分享赠送的承接
        } else {
            shareGiveLayout.setVisibility(View.VISIBLE);
        }
        // The null check sits in the loop condition, so a missing template list skips the loop and
        // leaves the reward texts and progress untouched.
        for (int i = 0; mGetCardInfoModel.getReward_card_template() != null && i < mGetCardInfoModel.getReward_card_template().size(); i++) {
            GetCardInfoModel.RewardCardTemplate mRewardCardTemplate = mGetCardInfoModel.getReward_card_template().get(i);
            //需要大于等于mSGCurrentNum的才合适
            int reward_condition = Integer.valueOf(mRewardCardTemplate.getReward_condition());
            String danwei = "元";
            if ("20".equals(mRewardCardTemplate.getUnits())) {
                danwei = "次";
            }
            // The first unmet condition wins and the loop breaks. Templates are taken in list
            // order, so the list is expected to run from the smallest condition upward.
            if ((mSGCurrentNum) < reward_condition) {
                current_share_give_card_id = mRewardCardTemplate.getCard_template_id();
                mSGContentTxt.setText("免费赠送一张" + StringCommonUtils.getNewPrice(mRewardCardTemplate.getNominal_value()) + danwei + mRewardCardTemplate.getCard_template_name());
                is_get_reward = false;

                mSGNeedNumTxt.setText("还差" + (reward_condition - mSGCurrentNum) + "人");
                mSGCurrentNumTxt.setText(mSGCurrentNum + "");
                mSGCurrentMaxTxt.setText(reward_condition + "");
                myProgressBar.setProgress(mSGCurrentNum);
                myProgressBar.setMax(reward_condition);
                break;
            }else if((mSGCurrentNum) >= reward_condition && i == mGetCardInfoModel.getReward_card_template().size()-1){//走到最后一张,一直显示最后一张卡券
            	current_share_give_card_id = mRewardCardTemplate.getCard_template_id();
                mSGContentTxt.setText("免费赠送一张" +  mRewardCardTemplate.getNominal_value() + danwei + mRewardCardTemplate.getCard_template_name());
                is_get_reward = true;
                mSGNeedNumTxt.setText("已完成");
                mSGCurrentNumTxt.setText(mSGCurrentNum + "");
                mSGCurrentMaxTxt.setText(reward_condition + "");
                myProgressBar.setProgress(mSGCurrentNum);
                myProgressBar.setMax(reward_condition);
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * 跳转至定位页面
     */
    public void goToLocationActivity(View mView) {
        // Does nothing until a shop has been received.
        if (shop != null) {
            Bundle mBundle = new Bundle();
            mBundle.putString("latitude", mLatitude);
            mBundle.putString("longitude", mLongitude);
            mBundle.putString("shop_name", shop_name);
            // An address of exactly "全城通用" opens the multi-location screen keyed by the template
            // id. Any other address opens the single-location screen with the shop's address and
            // logo.
            if ("全城通用".equals(mAdressTxt.getText().toString())) {
                mBundle.putString("card_template_id", mGetCardInfoModel.getCard_template().getCard_template_id());
                baseStartActivity(LocationsActivity.class, mBundle);
            } else {
                mBundle.putString("shop_address", shop.getAddress());
                mBundle.putString("shop_logo_url", shop.getLogo_url());
                baseStartActivity(LocationActivity.class, mBundle);
            }
        }
    }

    /**
     * 跳转至推荐
     */
    public void goToRecommendActivity(View v) {
    }

    /**
     * ACTION_DIAL opens the dialer with the shop's number filled in; the user still has to place
     * the call. Nothing happens without a shop or with an empty number.
     */
    public void goToCall(View mView) {
        //直接拨打电话
        if (shop != null) {
            String telStr = shop.getTelephone();
            if (!StringCommonUtils.isNullOrEmpty(telStr)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telStr));
                startActivity(intent);
            }

        }
    }

    //去转赠
    public void goToEditPresentCardActivity(View v) {
        // Copies the fields the next screen needs from the card info into a GetCardListModel.Card
        // and passes it under "card". This needs the card info, its data and its shop to be
        // loaded.
        Bundle mBundle = new Bundle();
        GetCardListModel.Card mCard = new GetCardListModel.Card();
        mCard.setCard_id(mGetCardInfoModel.getData().getCard_id());
        mCard.setAvailable_value(mGetCardInfoModel.getData().getAvailable_value());
        mCard.setLogo_url(mGetCardInfoModel.getData().getLogo_url());
        // String.valueOf of a boolean gives "true" or "false", so is_giving and is_share carry
        // those words rather than "1" or "0".
        mCard.setIs_giving(String.valueOf(mGetCardInfoModel.getCard_template() != null && "20".equals(mGetCardInfoModel.getCard_template().getSource_flag())));
        mCard.setIs_share(String.valueOf("1".equals(mGetCardInfoModel.getData().getIs_share())));
        mCard.setCard_get_way(mGetCardInfoModel.getData().getCard_get_way());
        mCard.setCard_name(mGetCardInfoModel.getData().getCard_name());
        mCard.setShop_name(mGetCardInfoModel.getShop().getShop_name());

        mCard.setDiscount(mGetCardInfoModel.getData().getDiscount());

        mCard.setUnits(mGetCardInfoModel.getData().getUnits());

        mBundle.putSerializable("card", mCard);
        baseStartActivity(EditPresentCardActivity.class, mBundle);


    }

    //去共享
    public void goToEditShareCardActivity(View v) {
        // Builds the same card bundle as goToEditPresentCardActivity, field for field, but opens
        // EditShareCardActivity.
        Bundle mBundle = new Bundle();
        GetCardListModel.Card mCard = new GetCardListModel.Card();

        mCard.setCard_id(mGetCardInfoModel.getData().getCard_id());
        mCard.setAvailable_value(mGetCardInfoModel.getData().getAvailable_value());
        mCard.setLogo_url(mGetCardInfoModel.getData().getLogo_url());
        mCard.setIs_giving(String.valueOf(mGetCardInfoModel.getCard_template() != null && "20".equals(mGetCardInfoModel.getCard_template().getSource_flag())));
        mCard.setIs_share(String.valueOf("1".equals(mGetCardInfoModel.getData().getIs_share())));
        mCard.setCard_get_way(mGetCardInfoModel.getData().getCard_get_way());
        mCard.setCard_name(mGetCardInfoModel.getData().getCard_name());
        mCard.setShop_name(mGetCardInfoModel.getShop().getShop_name());

        mCard.setDiscount(mGetCardInfoModel.getData().getDiscount());

        mCard.setUnits(mGetCardInfoModel.getData().getUnits());

        mBundle.putSerializable("card", mCard);
        baseStartActivity(EditShareCardActivity.class, mBundle);

    }


    /**
     * Returns the nominal total passed through StringUtils.get2Xiaoshu, leaving the stored total
     * unchanged.
     */
    public double getTotal() {
        return StringUtils.get2Xiaoshu(total);
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * Both list screens get only card_id from the launching intent and are skipped while it is
     * null or empty.
     */
    public void goToPresentListActivity(View v) {
        if (!StringCommonUtils.isNullOrEmpty(card_id)) {
            Bundle mBundle = new Bundle();
            mBundle.putString("card_id", card_id);
            baseStartActivity(PresentListActivity.class, mBundle);
        }
    }

    public void goToSharedListActivity(View v) {
        if (!StringCommonUtils.isNullOrEmpty(card_id)) {
            Bundle mBundle = new Bundle();
            mBundle.putString("card_id", card_id);
            baseStartActivity(SharedListActivity.class, mBundle);
        }
    }

    public void gotoShopPictureListActivity(View v) {
        gotoWaterfallActivity();
    }

    /**
     * Shared by the header tap and a tap on grid cell 2. With no pictures it returns without
     * starting anything.
     */
    private void gotoWaterfallActivity() {
        if (mPictureList == null || mPictureList.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("list", (Serializable) mPictureList);
        intent.setClass(MyCardDetailActivity.this, WaterfallActivity.class);
        startActivity(intent);
    }

    /**
     * 商家图片
     */
    public class MyGridViewAdapter extends BaseAdapter {

        /**
         * Fixed at three cells whatever the list size, so cells past the end of mPictureList are
         * drawn without a picture.
         */
        public int getCount() {
            return 3;
        }

        public Object getItem(int position) {
            return mPictureList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through GridViewHolder so the two image views are looked up only once
         * per inflated cell.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder mViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(MyCardDetailActivity.this).inflate(R.layout.shop_picture_gridview_item, null);
                mViewHolder = new GridViewHolder();
                mViewHolder.image = (ImageView) convertView.findViewById(R.id.gridview_picture_img);
                mViewHolder.moreImg = (ImageView) convertView.findViewById(R.id.see_more);

                //设置id
                convertView.setId(position);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (GridViewHolder) convertView.getTag();
            }

            // The see-more overlay is toggled on every call, because a recycled view may carry the
            // state of another position.
            if (position == 2) {
                mViewHolder.moreImg.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.moreImg.setVisibility(View.GONE);
            }

            // Loads a picture only for positions inside the list; for example, with two pictures
            // cell 2 shows just the overlay.
            if (position < mPictureList.size()) {
                GetShopPictureListModel.Picture mPicture = mPictureList.get(position);
                ImageUtils.showBitmap(MyApplication.getContext(), mPicture.getPicture_url(), mViewHolder.image,true);
            }

            return convertView;
        }

        class GridViewHolder {
            private ImageView image;
            private ImageView moreImg;
        }
    }

    public double getBlance() {
        return StringUtils.get2Xiaoshu(blance);
    }

    public void setBlance(double blance) {
        this.blance = blance;
    }


    //  赠送
    public void share(View v) {
        //引导充值

        if (blance == 0) {
            // Only an exact zero balance blocks this. Any other value opens the present screen
            // with card_id and the balance as a string, for example 25.5 as "25.5".
            ToastX.show("请充值后,再分享.");
        } else {
            Bundle mBundle = new Bundle();
            mBundle.putString("card_id", card_id);
            mBundle.putString("card_balance", blance + "");
            baseStartActivity(EditPresentCardActivity.class, mBundle);
        }
    }


    /**
     * 跳转至分享赠送详情页面
     */
    public void goToSHareRewardDetailActivity(View v) {
        // Passes the group id from the card data and the template id and reward flag that
        // refreshSGView chose last.
        Bundle mBundle = new Bundle();
        group_id = mGetCardInfoModel.getData().getGroup_id();
        mBundle.putString("group_id", group_id);
        mBundle.putString("card_template_id", current_share_give_card_id);
        mBundle.putBoolean("is_get_reward", is_get_reward);
        baseStartActivity(ShareRewardDetailActivity.class, mBundle);
    }


    /**
     * 跳转至办卡支付页面
     */
    public void doBanKa(View v) {
        // Starts payment only when both the card's template id and the template's real pay amount
        // are known. The template id is sent under the key "card_id".
        if (card_template_id != null
                && real_pay_amount != null) {
            Bundle mBundle = new Bundle();
            mBundle.putString("card_id", card_template_id);
            mBundle.putString("card_name", mGetCardInfoModel.getData().getCard_name());
            mBundle.putString("nominal_value", nominal_value);
            mBundle.putString(" real_pay_amount", real_pay_amount);
            mBundle.putString("shop_name", shop_name);

            mBundle.putString("units",mGetCardInfoModel.getData().getUnits());
            baseStartActivity(PayDetailActivity.class, mBundle);
        }

    }


    @Override
    public int getLayoutResID() {
        // The single layout whose view ids the @AbIocView fields above are bound to.
        return R.layout.new_single_card_detail;
    }

    @Override
    protected void onResume() {
        // Adds nothing to the base behaviour, so coming back to this screen does not reload the
        // card info.
        super.onResume();
    }

}
