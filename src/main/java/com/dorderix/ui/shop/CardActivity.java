/*
 * Shows one card template, its shop, the shop's pictures and an optional reward card, and starts
 * the purchase. initListener wires the buttons and the picture grid, then calls initData. initData
 * reads "card_id" from the launching intent. If there is none, finishHandler shows a toast and
 * closes the screen after one second. Otherwise a GetCardTemplateInfoHandler request reports back
 * through mHandler. On success mHandler stores the shop and card, fills the views, and then asks
 * for the shop's picture list, whose reply fills the grid. The buy and pay controls pass the
 * stored card fields on to PayDetailActivity.
 */
package com.dorderix.ui.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.my.MyImageActivity;
import com.dorderix.utils.ToastX;
import com.dorderix.view.RoundImageView;
import com.miratro.http.handler.GetCardTemplateInfoHandler;
import com.miratro.http.handler.GetShopPictureListHandler;
import com.miratro.model.GetCardTemplateInfoModel;
import com.miratro.model.GetShopPictureListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;
import com.miratro.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡片界面。。。。。。。。。
 *
 */
public class CardActivity extends BaseActivity {

    @AbIocView(id = R.id.share_song_layout)
    private View sharesong;

    @AbIocView(id = R.id.share_song_layout_bottom)
    private View sharesongbottom;

    @AbIocView(id = R.id.share_song_content)
    private TextView mShareSongContentTxt;

    @AbIocView(id = R.id.card_discount)
    private TextView cardDiscount;

    @AbIocView(id = R.id.selling_price)
    private TextView sellingPrice;

    @AbIocView(id = R.id.shop_card_adress)
    private TextView shopCardAdress;

    @AbIocView(id = R.id.card_price)
    private TextView cardPrice;

    @AbIocView(id = R.id.card_image)
    private RoundImageView shopLogoImage;

    @AbIocView(id = R.id.card_name)
    private TextView cardName;

    @AbIocView(id = R.id.card_detail)
    private TextView cardDetail;

    /**
     * The whole card area and payBtn both name gotoBuy as their click target, so either one opens
     * the payment screen with the same checks.
     */
    @AbIocView(click = "gotoBuy", id = R.id.card_content_view)
    private View mBuyView;

    @AbIocView(click = "gotoShopPictureListActivity", id = R.id.shop_picture_layout)
    private View mPictureView;

    @AbIocView(id = R.id.card_discount_view)
    private View mDiscountView;

    @AbIocView(id = R.id.shop_picture_gridview)
    private GridView mPictureGridView;

    @AbIocView(click = "gotoBuy", id = R.id.pay_btn)
    private Button payBtn;

    @AbIocView(id = R.id.shop_card_suit_shop_txt)
    private TextView mSuitShopTxt;

    @AbIocView(id = R.id.shop_card_fanxian)
    private TextView fanxianTextView;

    @AbIocView(id = R.id.card_name_cika)
    private TextView mCardNameCikaTxt;

    @AbIocView(id = R.id.has_fanxian_layout)
    private View fanxianView;

    @AbIocView(id = R.id.has_shop_list)
    private View mHasCommonShopList;

    @AbIocView(id = R.id.has_shop_right_icon)
    private View mHasCommonShopRightIcon;

    @AbIocView(id = R.id.yuan_view)
    private View yuanView;

    /**
     * Stays null until the card-details reply arrives, which is why every click path checks it
     * before reading fields.
     */
    private GetCardTemplateInfoModel.CardTemplate currentCard;

    private GetCardTemplateInfoModel.Shop shop;

    /**
     * Starts empty so the picture click paths can run before any reply. The picture-list reply
     * replaces it outright, possibly with null.
     */
    private List<GetShopPictureListModel.Picture> mPictureList = new ArrayList<GetShopPictureListModel.Picture>();

    /**
     * Both back controls open MainActivity instead of just finishing, so going back always lands
     * on the main screen.
     */
    private View.OnClickListener backLayoutOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_layout:
                case R.id.back_btn:// 后退
                    baseStartActivity(MainActivity.class);
                    break;
            }
        }
    };

    /**
     * 跳转到店铺位置页面。。。
     */
    public void goToLocationActivity(View mView) {
        // Does nothing until the shop has loaded. The coordinates, name, address and logo are
        // passed on as strings.
        if (getShop() != null) {
            Bundle mBundle = new Bundle();
            mBundle.putString("latitude", getShop().getLatitude());
            mBundle.putString("longitude", getShop().getLongitude());
            mBundle.putString("shop_name", getShop().getShop_name());
            mBundle.putString("shop_address", getShop().getAddress());
            mBundle.putString("shop_logo_url", getShop().getLogo_url());
            baseStartActivity(LocationActivity.class, mBundle);
        }
    }

    /*
     * 拨打分店的电话。。。
     */
    public void goToCall(View v) {
        if (getShop() == null) {
            return;
        }
        // The dialer is opened only for a non-empty number, and the user still has to confirm the
        // call.
        String telStr = getShop().getTelephone();
        if (!StringCommonUtils.isNullOrEmpty(telStr)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telStr));
            startActivity(intent);
        }
    }

    public void gotoShopPictureListActivity(View v) {
        gotoWaterfallActivity();
    }

    private void gotoWaterfallActivity() {
        // Opens the full gallery only when pictures have loaded, so a tap before the reply, or
        // with an empty reply, is ignored.
        if (mPictureList != null && !mPictureList.isEmpty()) {
            Intent mIntent = new Intent();
            mIntent.putExtra("list", (Serializable) mPictureList);
            mIntent.setClass(this, WaterfallActivity.class);
            startActivity(mIntent);
        }
    }

    protected void onDestroy() {
        // Sets the exit animation for this screen as it is destroyed.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        super.onDestroy();
    };

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        // The back controls are looked up again after the base setup and given backLayoutOnClick.
        // A View holds one click listener, so this replaces any listener set earlier on them.
        initBackLayout();

        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        if (backLayout != null) {
            backLayout.setOnClickListener(backLayoutOnClick);
        }
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        if (backBtn != null) {
            backBtn.setOnClickListener(backLayoutOnClick);
        }
        // Unlike gotoBuy, this handler needs only a loaded card, not a non-empty id or pay amount,
        // and shows no toast when the card is missing.
        payBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentCard != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("card_id", currentCard.getCard_template_id());
                    mBundle.putString("card_name", currentCard.getCard_template_name());
                    mBundle.putString("nominal_value", currentCard.getNominal_value());
                    mBundle.putString(" real_pay_amount", currentCard.getReal_pay_amount());
                    mBundle.putString("shop_name", getShop() != null && getShop().getShop_name() != null ? getShop().getShop_name() : "");
                    mBundle.putString("units", currentCard.getUnits());
                    baseStartActivity(PayDetailActivity.class, mBundle);
                }

            }
        });
        mPictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The third cell carries the "more" overlay drawn by the adapter, so tapping it
                // opens the gallery. Any other cell opens the image viewer at that position.
                if (position == 2) { // 当点击第三个的时候转到瀑布流
                    gotoWaterfallActivity();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("list", (Serializable) mPictureList);// 图片列表
                    intent.putExtra("position", position);// 点击的图片的位置
                    intent.setClass(CardActivity.this, MyImageActivity.class);
                    CardActivity.this.startActivity(intent);
                }
            }
        });
        // The data request starts only after every listener is in place, so a fast reply always
        // finds the views wired.
        initData();
    }

    public void gotoBuy(View v) {
        // Needs a loaded card with both a template id and a pay amount. Otherwise it shows a toast
        // asking the user to contact an administrator.
        if (getCard() != null && !TextUtils.isEmpty(getCard().getCard_template_id()) && !TextUtils.isEmpty(getCard().getReal_pay_amount())) {
            Bundle mBundle = new Bundle();
            mBundle.putString("card_id", getCard().getCard_template_id());
            mBundle.putString("card_name", getCard().getCard_template_name());
            mBundle.putString("nominal_value", getCard().getNominal_value());
            mBundle.putString(" real_pay_amount", getCard().getReal_pay_amount());
            mBundle.putString("units", getCard().getUnits());
            mBundle.putString("shop_name", getShop() != null && getShop().getShop_name() != null ? getShop().getShop_name() : "");
            baseStartActivity(PayDetailActivity.class, mBundle);
        } else {
            ToastX.show("卡片缺少必要参数，请联系管理员");
        }
    }

    /**
     * 获取店铺图片列表
     */
    private void getShopPictureList() {
        // Needs a shop with an id, so it runs only after setShop in the card-details reply. Its
        // result comes back to mHandler as GETSHOPPICTURELIST_SUCCESS.
        if (shop != null && !StringCommonUtils.isNullOrEmpty(shop.getShop_id())) {
            new GetShopPictureListHandler(mHandler, MyApplication.getContext(), "0", "1000", shop.getShop_id()).handler();
        }
    }

    public class MyGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The grid always has three cells, however many pictures arrived. getView leaves a
            // cell's image unset when there is no picture for it.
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
            GridViewHolder mViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(CardActivity.this).inflate(R.layout.shop_picture_gridview_item, null);
                mViewHolder = new GridViewHolder();
                mViewHolder.image = (ImageView) convertView.findViewById(R.id.gridview_picture_img);
                mViewHolder.moreImg = (ImageView) convertView.findViewById(R.id.see_more);
                // A recycled view keeps its holder in the tag, so the lookups by id happen only
                // once per inflated cell.
                convertView.setId(position);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (GridViewHolder) convertView.getTag();
            }
            // Only the third cell shows the "see more" image, which matches the grid click rule
            // that sends position 2 to the gallery.
            if (position == 2) {
                mViewHolder.moreImg.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.moreImg.setVisibility(View.GONE);
            }
            if (position < mPictureList.size()) {
                GetShopPictureListModel.Picture mPicture = mPictureList.get(position);
                ImageUtils.showBitmap(MyApplication.getContext(), mPicture.getPicture_url(), mViewHolder.image, true);
            }
            return convertView;
        }

        class GridViewHolder {
            private ImageView image;

            private ImageView moreImg;
        }
    }

    /**
     * Receives the replies from both network handlers. The what code picks the branch, and every
     * code, including the picture-list reply, first hides the wait view.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int id = msg.what;
            MyApplication.getContext().dimissWaitView();
            switch (id) {
                case HandlerCUtils.GETCARDTEMPLATEINFO_SUCCESS:// 卡片详情
                    GetCardTemplateInfoModel getCardInfoModel = (GetCardTemplateInfoModel) msg.obj;
                    if (getCardInfoModel != null) {
                        // Order matters here. Shop and card must be stored before the refresh
                        // methods read them, and before getShopPictureList needs the shop id.
                        setShop(getCardInfoModel.getShop());
                        setCard(getCardInfoModel.getCard_template());
                        refreshCardInfo();
                        refreshShopInfo();
                        getShopPictureList();
                        refreshShareGive(getCardInfoModel.getReward_card_template());
                        // This runs after refreshCardInfo, so it overrides the suit-shop text set
                        // there. With 3 common shops the text ends with a highlighted "(3)", the
                        // arrow shows, and tapping opens the list. With exactly 1 it reads "only
                        // for this shop". With 0 the earlier text stays.
                        if (getCard() != null && getCard().getCommon_shop()!=null) {
                            int commonShopSize=getCard().getCommon_shop().size();
                            if (commonShopSize!=0) {
                                if (commonShopSize>1) {
                                    mSuitShopTxt.setText(Html.fromHtml(getResources().getString(R.string.all_shop_suit) + "<font color='#ff640a'> ("+commonShopSize + ")</font>"));
                                    mHasCommonShopRightIcon.setVisibility(View.VISIBLE);
                                    mHasCommonShopList.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle mBundle = new Bundle();
                                            mBundle.putString("card_template_id", getCard().getCard_template_id());
                                            Intent mIntent = new Intent(CardActivity.this, CommonShopListActivity.class);
                                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mIntent.putExtras(mBundle);
                                            startActivity(mIntent);
                                        }
                                    });
                                }else{
                                    mHasCommonShopRightIcon.setVisibility(View.GONE);
                                    mSuitShopTxt.setText("仅限本店使用");
                                }
                            }
                        }
                    }
                    break;
                case HandlerCUtils.GETSHOPPICTURELIST_SUCCESS:// 请求店铺图片列表
                    GetShopPictureListModel mGetShopPictureListModel = (GetShopPictureListModel) msg.obj;
                    // Replaces the list used by the grid and the click paths. The picture section
                    // and adapter are shown only for a non-empty list. An empty reply leaves them
                    // as they are.
                    mPictureList = mGetShopPictureListModel.getData();
                    if (mPictureList != null && mPictureList.size() > 0) {
                        mPictureView.setVisibility(View.VISIBLE);
                        mPictureGridView.setAdapter(new MyGridViewAdapter());
                    }
                    break;
                // Any other message code, success or not, shows the "failed to get card details,
                // please retry" toast.
                default:
                    ToastX.show("获取卡片详情失败，请重试");
                    break;
            }
        };
    };

    private void refreshCardInfo() {
        if (getCard() != null) {
            cardName.setText(isNull(getCard().getCard_template_name()) ? "无名卡" : getCard().getCard_template_name());
            // A card marked "10" hides the discount view. A missing discount shows empty text, and
            // any other value is shown as it is.
            if (!isNull(getCard().getDiscount()) && getCard().getDiscount().equals("10")) {// 无折扣
                mDiscountView.setVisibility(View.GONE);
            } else {
                cardDiscount.setText(isNull(getCard().getDiscount()) ? "" : getCard().getDiscount());
            }
            // Bonus amount is nominal value minus paid amount, e.g. nominal "500" and paid "400"
            // give 100.0; a missing or empty value gives none.
            double discount_price = isNull(getCard().getNominal_value()) || isNull(getCard().getReal_pay_amount()) ? 0
                    : Double.valueOf(getCard().getNominal_value()) - Double.valueOf(getCard().getReal_pay_amount());

            // Units "20" means a count card: the yuan marker is hidden, the name line is shown,
            // and the price is the nominal value followed by "次". Any other units value is treated
            // as an amount card.
            if ("20".equals(getCard().getUnits())) {// 次卡
                String dawei = "次";
                yuanView.setVisibility(View.GONE);
                mCardNameCikaTxt.setVisibility(View.VISIBLE);
                mCardNameCikaTxt.setText(getCard().getCard_template_name());
                cardPrice.setText(StringCommonUtils.getNewPrice((getCard().getNominal_value())) + dawei);
            } else {// 金额卡
                String dawei = "元";
                yuanView.setVisibility(View.VISIBLE);
                mCardNameCikaTxt.setVisibility(View.GONE);
                // With no bonus, only the paid amount is shown, such as "400元". With a bonus, the
                // bonus is rounded by get2Xiaoshu and appended after "送", giving for example
                // "400元送100元".
                if (discount_price <= 0) {
                    cardPrice.setText(StringCommonUtils.getNewPrice((getCard().getReal_pay_amount())) + dawei);
                } else {
                    cardPrice.setText(StringCommonUtils.getNewPrice((getCard().getReal_pay_amount())) + dawei + "送"
                            + StringCommonUtils.getNewPrice(String.valueOf(StringUtils.get2Xiaoshu(discount_price))) + dawei);
                }
            }

            // The paid amount always goes into the selling-price line, whatever the units, through
            // a formatted string resource.
            sellingPrice.setText(Html.fromHtml(getResources().getString(R.string.shop_card_real_pay_amount_str,
                    StringCommonUtils.getNewPrice(getCard().getReal_pay_amount()))));

            // Sets the first suit-shop text from the common flag. The card-details reply may
            // replace it later from the common-shop count.
            mSuitShopTxt.setText(getCard().getCard_is_common() ? "全店通用" : "当前店铺可用");

            cardDetail.setText(isNull(getCard().getDescription()) ? "暂无" : getCard().getDescription() + "");
        }
    }

    public GetCardTemplateInfoModel.CardTemplate getCard() {
        return currentCard;
    }

    public void setCard(GetCardTemplateInfoModel.CardTemplate currentCard) {
        this.currentCard = currentCard;
    }

    public GetCardTemplateInfoModel.Shop getShop() {
        return shop;
    }

    public void setShop(GetCardTemplateInfoModel.Shop shop) {
        this.shop = shop;
    }

    private void refreshShopInfo() {
        if (getShop() != null) {
            // The logo, address and title come from the shop. A missing address shows "暂无" and a
            // missing name leaves the title empty.
            ImageUtils.showBitmap(this, getShop().getLogo_url(), shopLogoImage, false);
            shopCardAdress.setText(isNull(getShop().getAddress()) ? "暂无" : getShop().getAddress());
            setTitleText(isNull(getShop().getShop_name()) ? "" : getShop().getShop_name());
            // The cashback line is shown only when the ratio is present and not exactly "0". The
            // ratio string is shown as it is, in the second colour span.
            if (!isNull(getShop().getCashback_radio()) && !getShop().getCashback_radio().equals("0")) {// 有返现比例
                fanxianView.setVisibility(View.VISIBLE);
                fanxianTextView.setText(Html.fromHtml("<font color='#7dac3d'>购卡返现" + "</font>" + "<font color='#f5940c'>" + getShop().getCashback_radio() + "</font>"));
            } else {
                fanxianView.setVisibility(View.GONE);
            }
        }
    }

    /*
     * 刷新赠送
     */
    private void refreshShareGive(final List<GetCardTemplateInfoModel.Reward_card_template> rewards) {
        // Only the first reward is shown or opened, however many the reply holds. A null or empty
        // list hides both share sections.
        if (rewards != null && rewards.size() != 0) {
            sharesong.setVisibility(View.VISIBLE);
            sharesongbottom.setVisibility(View.VISIBLE);
            mShareSongContentTxt.setText("免费赠送一张" + rewards.get(0).getNominal_value() + "元" + rewards.get(0).getCard_template_name());
            // The listener keeps the final rewards list, so a tap opens the detail screen for the
            // first reward's template id.
            sharesong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("card_template_id", rewards.get(0).getCard_template_id());
                    baseStartActivity(ShareRewardDetailActivity.class, mBundle);
                }
            });
        }else{
            sharesong.setVisibility(View.GONE);
            sharesongbottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // A missing intent, missing extras or an empty id all end in the same delayed close. A
        // non-empty id shows the wait view, and mHandler hides it when the reply arrives.
        String card_id = "";
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras() != null) {
                card_id = getIntent().getExtras().getString("card_id");
            }
            if (!TextUtils.isEmpty(card_id)) {
                MyApplication.getContext().showWaitView(this, "", "");
                new GetCardTemplateInfoHandler(mHandler, this, card_id).handler();
            } else {
                // The one-second delay leaves the "member card not found" toast visible before the
                // screen closes.
                finishHandler.sendEmptyMessageDelayed(0, 1000);
            }
        } else {
            finishHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Only called with the delayed empty message from initData. Every message shows the not-found
     * toast and finishes the activity.
     */
    private Handler finishHandler = new Handler() {
        public void handleMessage(Message msg) {
            ToastX.show("没有找到会员卡");
            CardActivity.this.finish();
        }

    };

    @Override
    public int getLayoutResID() {
        return R.layout.new_activity_card;
    }

}
