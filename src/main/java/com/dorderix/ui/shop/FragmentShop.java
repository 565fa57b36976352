/*
 * Shows the shop tab: a swipeable header of category tiles, eight per page, above a list of nearby
 * shops loaded thirty at a time. initListener attaches an adapter and calls initData, which
 * requests the category list and the first shop page together. mCategoryHandler rebuilds the
 * header from the categories, and mHandler fills mShopList. A pull from the top runs refreshTask,
 * which resets current_page to 0 so the next shop reply replaces the list. A pull from the bottom
 * runs loadMoreTask to fetch the page at current_page. Tapping a tile opens ShopListActivity for
 * that category, and tapping a shop row opens ShopCardsActivity.
 */
package com.dorderix.ui.shop;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseFragment;
import com.dorderix.logic.http.RespModel.Resp_GetCategoryList;
import com.dorderix.logic.http.handler.RequestManager;
import com.dorderix.view.RectangleImageView;
import com.miratro.http.handler.GetShopListHandler;
import com.miratro.model.GetShopListModel;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.StringCommonUtils;
import com.miratro.utils.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragmentShop extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener {
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private AbSlidingPlayView mSlidingPlayView = null;
    private ListView mListView = null;

    private ListViewAdapter adapter;
    /**
     * Rows shown by ListViewAdapter. mHandler clears the list when a reply arrives while
     * current_page is 0, and appends to it otherwise.
     */
    List<GetShopListModel.Shop> mShopList = new ArrayList<GetShopListModel.Shop>();
    /**
     * Replaced by the list from each category reply that has a body.
     */
    List<Resp_GetCategoryList.Category> mCategoryList = new ArrayList<Resp_GetCategoryList.Category>();
    /**
     * Zero-based index of the next shop page to request. mHandler advances it after each success,
     * and initData and refreshTask reset it.
     */
    private int current_page = 0;
    private int page_size = 30;
    private int total_size = 0;

    @Override
    public void initView() {
        mAbPullToRefreshView = (AbPullToRefreshView) mainView.findViewById(R.id.mPullRefreshView);
        mListView = (ListView) mainView.findViewById(R.id.mListView);
        mListView.setOnItemClickListener(this);
        // 设置监听器
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
    }

    private void netGetCategoryList() {
        // Both handlers dismiss the wait view on any message, so whichever reply comes first
        // removes the wait view shown here.
        MyApplication.getContext().showWaitView(getActivity(), "", "");
        RequestManager.getInstance().netGetCategoryList(mCategoryHandler);
    }

    /**
     * 跳转到分类详情
     */
    private void gotoCategoryShops(Resp_GetCategoryList.Category category) {
        // Logs an analytics event labelled with the category name, then opens that category's shop
        // list with its name and id as extras.
        MobclickAgent.onEvent(getActivity(), "ShopCategoryClick", category.getCategory_name());
        Intent intent = new Intent();
        intent.putExtra("category_name", category.getCategory_name());
        intent.putExtra("category_id", category.getCategory_id());
        intent.setClass(getActivity(), ShopListActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Rebuilds the category header. A null or empty list returns at once and leaves any existing
     * header as it is.
     */
    private void refreshCategory(List<Resp_GetCategoryList.Category> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Maps a tile's slot on a page, 0 to 7, to its view id in view_shop_type.
        int[] intIds = new int[8];
        intIds[0] = R.id.item_type_1;
        intIds[1] = R.id.item_type_2;
        intIds[2] = R.id.item_type_3;
        intIds[3] = R.id.item_type_4;
        intIds[4] = R.id.item_type_5;
        intIds[5] = R.id.item_type_6;
        intIds[6] = R.id.item_type_7;
        intIds[7] = R.id.item_type_8;
        // 初始化
        if (mSlidingPlayView != null) {
            // Resp_GetCategoryList(模型类).data改变销毁原分类资源
            mListView.removeHeaderView(mSlidingPlayView);
            // The old header is detached from the list and emptied first, so each rebuild leaves
            // exactly one header.
            mSlidingPlayView.removeAllViews();
            mSlidingPlayView = null;
        }
        CategoryOnclick cateClick = new CategoryOnclick();
        mSlidingPlayView = new AbSlidingPlayView(getActivity(), true);
        mSlidingPlayView.setPointCenter(true);// 点的定位
        int size = list.size();
        // Example: 13 categories give 13/8 = 1, plus one page for the remainder of 5, so 2 pages.
        // 16 give 2 with no remainder. 5 give 0, which the size <= 8 branch raises to 1.
        int pageCount = size / 8;
        if (size <= 8) {
            pageCount = 1;
        } else if (pageCount > 0 && size % 8 > 0) {
            pageCount++;
        }
        for (int page = 0; page < pageCount; page++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_shop_type, null);
            // The second tile row is shown on every page once there are more than four categories,
            // even when the last page holds four or fewer.
            if (size > 4) {
                //加载第二行
                view.findViewById(R.id.lin_type_2).setVisibility(View.VISIBLE);
            }
            int tileCount = 8;
            // Only the last page can be partial. With 13 categories it gets 13 % 8 = 5 tiles; with
            // 16 it gets a full 8.
            if (page + 1 == pageCount) {
                if (size % 8 == 0) {
                    tileCount = 8;
                } else {
                    tileCount = size % 8;
                }
            }
            for (int i = 0; i < tileCount; i++) {

                // The flat index page * 8 + i walks the list in order. Because i stays below 8, i
                // % 8 below equals i.
                Resp_GetCategoryList.Category category = list.get(page * 8 + i);

                View itemView = view.findViewById(intIds[i % 8]);
                itemView.setVisibility(View.VISIBLE);
                ImageView image = (ImageView) itemView.findViewById(R.id.ic_type);
                TextView name = (TextView) itemView.findViewById(R.id.tv_type_name);
                // A missing logo URL falls back to a bundled drawable, and a missing name shows
                // "无".
                if (isNull(category.getLogo_url()))
                    image.setImageResource(R.drawable.icon_hongbei);
                else
                    ImageUtils.showBitmap(getActivity(), category.getLogo_url(), image, true);
                name.setText(isNull(category.getCategory_name()) ? "无" : category.getCategory_name());
                // CategoryOnclick reads the category back from this tag.
                itemView.setTag(category);
                itemView.setOnClickListener(cateClick);
            }
            mSlidingPlayView.addView(view);
            //宽，高
            AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                    UIHelper.dip2px(getActivity(), size > 4 ? 185 : 99));
            // The header is 185dp high when there are two tile rows and 99dp with one, converted
            // to pixels for the screen density. The same value is set again for each page.
            mSlidingPlayView.setLayoutParams(mParams);
        }
        if (adapter != null) {
            adapter = null;
        }
        // The adapter is taken off before the header is added because Android versions before 4.4
        // throw when a header is added while an adapter is set.
        mListView.setAdapter(null);
        mListView.addHeaderView(mSlidingPlayView);
        adapter = new ListViewAdapter();
        mListView.setAdapter(adapter);
    }

    /**
     * Handles the category reply. Its success code 2000 is compared as a literal.
     */
    private Handler mCategoryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int id = msg.what;
            MyApplication.getContext().dimissWaitView();

            // Both pull animations end on any message, so a refresh does not keep spinning while
            // categories arrive or fail.
            mAbPullToRefreshView.onFooterLoadFinish();
            // 下拉刷新完成
            mAbPullToRefreshView.onHeaderRefreshFinish();
            switch (id) {
                case 2000:
                    Resp_GetCategoryList mGetCategoryListModel = (Resp_GetCategoryList) msg.obj;
                    // A null body leaves mCategoryList and the header unchanged.
                    if (mGetCategoryListModel != null) {
                        mCategoryList = mGetCategoryListModel.getData();
                        refreshCategory(mCategoryList);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void initListener() {
        // Attached now, so shops show without categories; refreshCategory attaches a new one
        // after the header is added.
        adapter = new ListViewAdapter();
        mListView.setAdapter(adapter);
        initData();
    }

    @Override
    public void initData() {
        // Categories and the first shop page are requested together, so either reply can come
        // first. Every adapter built here reads the same mShopList, so the rows show the same
        // either way.
        netGetCategoryList();
        // Resets the page index; the rows of the first page replace those in mShopList.
        current_page = 0;
        new GetShopListHandler(mHandler,
                MyApplication.getContext(), current_page + "", page_size + "",
                MyApplication.longitude + "", MyApplication.latitude + "", "", "").handler();
    }

    /**
     * Requests the page at current_page without resetting it. mHandler turns footer loading off
     * after the last page.
     */
    private void loadMoreTask() {
        MyApplication.getContext().showWaitView(getActivity(), "", "");

        new GetShopListHandler(mHandler,
                MyApplication.getContext(), current_page + "", page_size + "",
                MyApplication.longitude + "", MyApplication.latitude + "", "", "").handler();
    }

    /**
     * Re-requests categories, which shows the wait view, and reloads the first page. Its rows
     * replace those in mShopList.
     */
    private void refreshTask() {
        netGetCategoryList();
        current_page = 0;
        // Refresh turns footer loading back on, since mHandler may have turned it off after the
        // last page.
        mAbPullToRefreshView.setLoadMoreEnable(true);
        new GetShopListHandler(mHandler,
                MyApplication.getContext(), current_page + "", page_size + "",
                MyApplication.longitude + "", MyApplication.latitude + "", "", "").handler();
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message dismisses the wait view and stops both pull animations, whether or not
            // the request succeeded.
            MyApplication.getContext().dimissWaitView();

            mAbPullToRefreshView.onFooterLoadFinish();
            // 下拉刷新完成
            mAbPullToRefreshView.onHeaderRefreshFinish();
            int id = msg.what;
            switch (id) {
                case HandlerCUtils.GETSHOPLIS_SUCCESS:
                    GetShopListModel mGetShopListModel = (GetShopListModel) msg.obj;
                    List<GetShopListModel.Shop> shopList = mGetShopListModel.getData();
                    // The total must be a decimal integer string, because Integer.valueOf throws
                    // on anything else.
                    total_size = Integer.valueOf(mGetShopListModel.getTotal());

                    // current_page is 0 only for the first reply after initData or refreshTask, so
                    // only that reply clears the old rows.
                    if (current_page == 0) {
                        mShopList.clear();
                    }
                    current_page = current_page + 1;
                    // Example: with a total of 45 and a page size of 30, the first reply makes
                    // current_page 1 and 45 > 30 keeps loading on. The second makes it 2, and 45
                    // <= 60 turns loading off.
                    if (total_size <= current_page * page_size) {
                        mAbPullToRefreshView.setLoadMoreEnable(false);
                    }
                    mShopList.addAll(shopList);
                    adapter.notifyDataSetChanged();

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }

    public class ListViewAdapter extends BaseAdapter {

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are ignored instead of being passed to BaseAdapter.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public int getCount() {
            return mShopList.size();
        }

        @Override
        public Object getItem(int position) {
            return mShopList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shop, null);
                mViewHolder = new ViewHolder();
                mViewHolder.image = (RectangleImageView) convertView.findViewById(R.id.item_shop_image);
                mViewHolder.name = (TextView) convertView.findViewById(R.id.item_shop_name);
                mViewHolder.address = (TextView) convertView.findViewById(R.id.item_shop_address);
                mViewHolder.detail = (TextView) convertView.findViewById(R.id.item_shop_detail);
                mViewHolder.discountView = convertView.findViewById(R.id.discount_view);
                mViewHolder.discountTxt = (TextView) convertView.findViewById(R.id.discount_text);
                mViewHolder.zengTagTxt = (TextView) convertView.findViewById(R.id.zeng_tag);
                mViewHolder.distanceTxt = (TextView) convertView.findViewById(R.id.distance);
                // The id records only the position the row was first built for. A recycled row
                // keeps that id.
                convertView.setId(position);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            GetShopListModel.Shop mShop = mShopList.get(position);

            // A missing shop name shows placeholder text in parentheses.
            mViewHolder.name.setText(isNull(mShop.getShop_name()) ? "(商户名称等待上传)" : mShop.getShop_name());
            // A category name, when present, prefixes the description in 【】 brackets: category A
            // with description B becomes 【A】B.
            if(StringCommonUtils.isNullOrEmpty(mShop.getCategory_name())){
                mViewHolder.detail.setText(mShop.getDescription());
            }
            else{
                mViewHolder.detail.setText("【"+mShop.getCategory_name()+"】"+mShop.getDescription());
            }
            mViewHolder.address.setText(mShop.getAddress());
            ImageUtils.showCustomRoundCornerBitmap(MyApplication.getContext(),
                    mShop.getLogo_url(), mViewHolder.image, 6, true);

            String lowestDiscountStr = mShop.getLowest_discount();
            // A lowest discount of "10" or "0" hides the badge with INVISIBLE, which keeps its
            // space in the row. Any other value, null included, shows the badge with that text.
            if ((!isNull(lowestDiscountStr) && lowestDiscountStr.equals("10"))
                    || (!isNull(lowestDiscountStr) && lowestDiscountStr.equals("0"))) {
                mViewHolder.discountView.setVisibility(View.INVISIBLE);
            } else {
                mViewHolder.discountView.setVisibility(View.VISIBLE);
                mViewHolder.discountTxt.setText(lowestDiscountStr);

            }

            String isGift = mShop.getIs_gift();
            // Only an is_gift value of "10" shows the gift tag.
            if ("10".equals(isGift))
                mViewHolder.zengTagTxt.setVisibility(View.VISIBLE);
            else
                mViewHolder.zengTagTxt.setVisibility(View.INVISIBLE);

            mViewHolder.distanceTxt.setText(mShop.getDistance());
            return convertView;

        }

        class ViewHolder {

            private RectangleImageView image;
            private TextView name;
            private TextView address;
            private TextView detail;
            private View discountView;
            private TextView discountTxt;
            private TextView zengTagTxt;
            private TextView distanceTxt;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The category header row is no shop.
        if (position < mListView.getHeaderViewsCount()) {
            return;
        }
        // The header count is subtracted because ListView positions count header rows first. With
        // one header, position 1 maps to mShopList index 0.
        String shop_id = mShopList.get(position - mListView.getHeaderViewsCount()).getShop_id();
        String shop_name =  mShopList.get(position - mListView.getHeaderViewsCount()).getShop_name();
        Bundle mBundle = new Bundle();
        mBundle.putString("shop_id", shop_id);
        mBundle.putString("shop_name", shop_name);
        // Opens ShopCardsActivity through baseStartActivity, passing the shop id and name.
        baseStartActivity(ShopCardsActivity.class, mBundle);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_main_shop;
    }

    /**
     * One instance is shared by all tiles from a header build. It takes the category from the tag
     * of the clicked view.
     */
    private class CategoryOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            gotoCategoryShops((Resp_GetCategoryList.Category) v.getTag());
        }
    }
}
