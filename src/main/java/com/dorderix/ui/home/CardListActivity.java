/*
 * Shows a pull-to-refresh list of official card templates and opens a card detail screen when a
 * row is tapped. initData requests the list through GetOfficialCardTemplateListHandler, and only
 * does so while the shared officialCardList is null or empty. The reply comes back as a Message to
 * handlerOfficialCardList, which swaps in the new list and tells the adapter to redraw.
 * ListViewAdapter reads officialCardList directly, so rows follow whatever list the field holds at
 * draw time. Pulling the header clears the list first, because initData would otherwise skip the
 * request.
 */
package com.dorderix.ui.home;

import android.database.DataSetObserver;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.ui.shop.CardActivity;
import com.dorderix.utils.ToastX;
import com.dorderix.view.RectangleImageView;
import com.miratro.http.handler.GetOfficialCardTemplateListHandler;
import com.miratro.model.GetOfficialCardTemplateListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.LogX;
import com.miratro.utils.StringCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CardListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    @AbIocView(id = R.id.activity_push_listview)
    private AbPullToRefreshView mAbPullToRefreshView;
    @AbIocView(id = R.id.shop_listview)
    private ListView listView;
    private ListViewAdapter adapter;
    /**
     * Read by the adapter, the item click handler and initData; the success branch replaces this
     * reference rather than filling it, and may set it to null.
     */
    List<GetOfficialCardTemplateListModel.Data> officialCardList = new ArrayList<>();

    @Override
    public void initView() {
        initBackLayout();
        setTitleText("限时秒杀");
        initData();
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(this);
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.setPullRefreshEnable(true);
        mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Clearing comes before initData, because initData only sends a request when the
                // list is null or empty.
                if(officialCardList != null)officialCardList.clear();
                initData();
            }
        });
        adapter = new ListViewAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, but requests data again only if the list is still
        // empty, so a filled list is kept as it is.
        initData();
    }
    /**
     * 初始化加载数据
     */
    @Override
    public void initData() {
        if(officialCardList == null ||officialCardList.isEmpty()) {
            MyApplication.getContext().showWaitView(this, "", "");
            // Creates a new request each call, with the result delivered to
            // handlerOfficialCardList.
            new GetOfficialCardTemplateListHandler(handlerOfficialCardList, this,
                    "0", "-1").handler();
        }
    }

    private int current_page = 0;
    private int page_size = 30;
    private int total_size = 0;
    private Handler  handlerOfficialCardList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int id = msg.what;
            // Every message ends the refresh animation and hides the wait view, whatever its what
            // code, so neither stays on screen after a reply that is not a success.
            mAbPullToRefreshView.onHeaderRefreshFinish();
            MyApplication.getContext().dimissWaitView();
            switch (id) {
                case HandlerCUtils.GETOFFICIALCARDTEMPLATELIST_SUCCESS:
                    GetOfficialCardTemplateListModel officialCardTemplateListModel = (GetOfficialCardTemplateListModel) msg.obj;
                    // May be null if the model has no data; getCount treats null as zero rows.
                    officialCardList = officialCardTemplateListModel.getData();
                    LogX.i(TAG, "成功获取到平台卡");
                    if(officialCardList == null || officialCardList.isEmpty())ToastX.show("没有平台卡");
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
    @Override
    public int getLayoutResID() {
        return R.layout.activity_shop_list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes officialCardList directly, the same list getView draws from.
        GetOfficialCardTemplateListModel.Data data = officialCardList.get(position);
        // A row with no template or no template id only logs an analytics error event naming the
        // position, and opens nothing.
        if(data.getCard_template() == null || isNull(data.getCard_template().getCard_template_id())){
            MobclickAgent.onEvent(this, "error", "CardListActivity onItemClick " + position +" null");
            return;
        }
        MobclickAgent.onEvent(this, "OfficialCard", data.getCard_template().getCard_template_id());
        Bundle bundle = new Bundle();
        // CardActivity receives the template id under the key "card_id".
        bundle.putSerializable("card_id",data.getCard_template().getCard_template_id());
        baseStartActivity(CardActivity.class, bundle);
    }

    public class ListViewAdapter extends BaseAdapter {
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are ignored here, so they are never passed on to the base class.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public int getCount() {
            // Null and empty lists both give zero rows.
            return officialCardList == null ? 0 : officialCardList.size();
        }

        @Override
        public Object getItem(int position) {
            return officialCardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since the items have no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A fresh row is inflated and its views are looked up once, then kept in the tag; a
            // recycled row takes its views from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(
                        CardListActivity.this).inflate(
                        R.layout.item_official_card, null);
                mViewHolder = new ViewHolder();
                mViewHolder.image = (RectangleImageView) convertView.findViewById(R.id.item_shop_image);
                mViewHolder.name= (TextView) convertView.findViewById(R.id.item_shop_name);
                mViewHolder.detail = (TextView) convertView.findViewById(R.id.item_card_detail);
                mViewHolder.sellPriceTxt = (TextView) convertView.findViewById(R.id.item_card_sell_price);
                mViewHolder.costPriceTxt = (TextView) convertView.findViewById(R.id.item_card_cost_price);
                mViewHolder.distanceTxt = (TextView) convertView.findViewById(R.id.distance);
                convertView.setId(position);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            GetOfficialCardTemplateListModel.Data mData = officialCardList.get(position);
            // The name is set before the discount step below, which appends to whatever text the
            // name view holds at that point.
            if(mData != null && mData.getShop() != null) {
                GetOfficialCardTemplateListModel.Shop shop = mData.getShop();
                mViewHolder.name.setText(isNull(shop.getShop_name()) ? "(商户名称等待上传)" : shop.getShop_name());
                mViewHolder.distanceTxt.setText(isNull(shop.getDistance()) ? "" : shop.getDistance()+"km");
            } else {
                // Without shop data a recycled row is as empty as a new one, not an earlier row's.
                mViewHolder.name.setText("");
                mViewHolder.distanceTxt.setText("");
            }

            if(mData != null && mData.getCard_template() != null) {
                GetOfficialCardTemplateListModel.CardTemplate cardTemplate = mData.getCard_template();
                // Only a discount that parses as a positive integer is appended: shop name "A"
                // with discount "8" shows "A 8折". A value such as "abc" throws inside the try, and
                // "0" or a negative value is skipped, so in those cases the name stays as set
                // above.
                if (!isNull(cardTemplate.getDiscount()) && !cardTemplate.getDiscount().equals("0")) {
                    try {
                        String discount = cardTemplate.getDiscount();
                        Integer discountInt = Integer.parseInt(discount);
                        if (discountInt > 0) {
                            mViewHolder.name.setText(mViewHolder.name.getText().toString() + " " + discountInt + "折");
                        }
                    } catch (Exception e) {
                    }
                }

                // The description is built from the inside out: the description, then the template
                // name in front of it, then the nominal value with "元" in front of that. For
                // description "D", name "N" and nominal value V, the row shows "V元ND".
                String description = isNull(cardTemplate.getDescription())?"":cardTemplate.getDescription();
                if(!isNull(cardTemplate.getCard_template_name())) {
                    description = cardTemplate.getCard_template_name() + description ;
                }
                if(!isNull(cardTemplate.getNominal_value())) {
                    // The formatted value is written back into the model, so the cost price below
                    // shows the formatted value, and each later redraw formats the stored value
                    // again.
                    cardTemplate.setNominal_value(StringCommonUtils.getNewPrice(cardTemplate.getNominal_value()));
                    description = cardTemplate.getNominal_value() + "元" + description;
                }
                mViewHolder.detail.setText(description);
                // With units "20" only the pay amount is shown and the cost price is hidden;
                // otherwise the nominal value is shown struck through as the original price.
                if("20".equals(cardTemplate.getUnits())){
                    mViewHolder.sellPriceTxt.setText(isNull(cardTemplate.getReal_pay_amount()) ? "￥--" : "￥" + StringCommonUtils.getNewPrice(cardTemplate.getReal_pay_amount()));
                    mViewHolder.costPriceTxt.setVisibility(View.INVISIBLE);
                } else {
                    mViewHolder.sellPriceTxt.setText(isNull(cardTemplate.getReal_pay_amount()) ? "￥--" : "￥" + StringCommonUtils.getNewPrice(cardTemplate.getReal_pay_amount()));
                    mViewHolder.costPriceTxt.setText(isNull(cardTemplate.getNominal_value()) ? "￥--" : "￥" + cardTemplate.getNominal_value());
                    mViewHolder.costPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // Set visible again explicitly, because a recycled row may have been hidden by
                    // the units "20" branch.
                    mViewHolder.costPriceTxt.setVisibility(View.VISIBLE);
                }

                // 加载图片
                ImageUtils.showCustomRoundCornerBitmap(MyApplication.getContext(), cardTemplate.getLogo_url(),
                        mViewHolder.image, 6, true);
            }
            return convertView;
        }

        /**
         * Holds the looked-up views of one row so recycled rows skip the findViewById calls.
         */
        class ViewHolder {
            private RectangleImageView image;
            private TextView name;
            private TextView detail;
            private TextView sellPriceTxt;
            private TextView costPriceTxt;
            private TextView distanceTxt;
        }
    }
}
