/*
 * Shows a card's share records on two swipeable pages: recipients who received a share, with an
 * on/off toggle each, and share entries not yet claimed, each with a share button. initData reads
 * the "card_id" extra and asks GetSingleCardShareInfoListHandler for both lists, and `handler`
 * stores the result and refreshes both adapters. Toggling a recipient asks for confirmation, then
 * sends an open or close request whose reply goes to openSharehandler or closeSharehandler. On
 * success, the remembered record's status changes locally and the list redraws. The tab labels and
 * the pager stay in step through onClick, MyPageListener and changeViewBackground.
 */
package com.dorderix.ui.my;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.ui.share.SelectShareUrlActivity;
import com.miratro.http.handler.CloseShareCardByCardRecordIdHandler;
import com.miratro.http.handler.GetSingleCardShareInfoListHandler;
import com.miratro.http.handler.OpenShareCardByCardRecordIdHandler;
import com.miratro.model.GetShareInfoListModel;
import com.miratro.model.ResultModel;
import com.miratro.model.ShareInfo;
import com.miratro.utils.HandlerCUtils;
import com.miratro.utils.StringCommonUtils;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已共享列表
 */
public class SharedListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Recipients shown on page 0; replaced wholesale by the model's data_receive list when the
     * list request succeeds.
     */
    private List<ShareInfo> shareList = new ArrayList<ShareInfo>();

    /**
     * Unclaimed share entries shown on page 1; replaced by the model's data_not_receive list on a
     * successful list request.
     */
    private List<ShareInfo> unshareList = new ArrayList<ShareInfo>();

    private View mDistributionView;

    private View mUndistributionView;

    private ListView mDistributionListView;

    private ListView mUndistributionListView;

    /** 已分享列表Adapter */
    private DistributionListAdapter mDisListViewApdater;

    /** 未分享列表Adapter */
    private UndistributionListAdapter mUnDisListViewApdater;

    /**
     * Sent as a string with the list request; the activity never changes it, so the request
     * carries "-1".
     */
    private int pageIndex = -1;

    /**
     * Sent as "100" with the list request; this screen makes no further paged requests, so the
     * server's reply is all it shows.
     */
    private int pageSize = 100;

    /**
     * Taken from the launching intent's extras in initData; identifies the card whose shares are
     * listed.
     */
    private String card_id;

    /** 已分享刷新头部组件 */
    private AbPullToRefreshView mDistributionAbPullView;

    /** 未分享刷新头部组件 */
    private AbPullToRefreshView mUndistributionAbPullView;

    private ViewPager mViewPager;

    /**
     * Last page selected, written by changeViewBackground; initData moves the pager to it.
     */
    private int mCurrentPagerIndex = 0;

    private TextView mTag1;

    private TextView mTag2;

    private OrderPagerAdapter mPagerAdapter;

    /**
     * Inflates both page views once and wires each ListView to its adapter. It must run before
     * initListener and initData, which use mTag1, mTag2, mViewPager and the pull views set here.
     */
    public void initViewPager() {
        mTag1 = (TextView)findViewById(R.id.tag_1);
        mTag2 = (TextView)findViewById(R.id.tag_2);

        mViewPager = (ViewPager)findViewById(R.id.order_viewpager);
        // Inflated without a parent because OrderPagerAdapter attaches and detaches these same two
        // instances to the pager as pages come and go.
        mUndistributionView = LayoutInflater.from(this).inflate(R.layout.push_listview_2, null);
        mDistributionView = LayoutInflater.from(this).inflate(R.layout.push_listview_1, null);

        mUndistributionAbPullView = (AbPullToRefreshView)mUndistributionView
                .findViewById(R.id.mUndistributionPullRefreshView);

        mDistributionAbPullView = (AbPullToRefreshView)mDistributionView
                .findViewById(R.id.mDistributionPullRefreshView);

        mUnDisListViewApdater = new UndistributionListAdapter();
        mDisListViewApdater = new DistributionListAdapter();

        mUndistributionListView = (ListView)mUndistributionView.findViewById(R.id.undistribution_listview);
        mDistributionListView = (ListView)mDistributionView.findViewById(R.id.distribution_listview);

        mUndistributionListView.setAdapter(mUnDisListViewApdater);
        mDistributionListView.setAdapter(mDisListViewApdater);

        // Set after the list adapters exist, because instantiateItem hands back the two page views
        // built above.
        mPagerAdapter = new OrderPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);

        // 设置模式刷新不启用
        mUndistributionAbPullView.setPullRefreshEnable(false);
        // With both pull gestures off, the listeners in initListener only end the pull state if
        // the view triggers them anyway.
        mUndistributionAbPullView.setLoadMoreEnable(false);

        mDistributionAbPullView.setPullRefreshEnable(false);
        mDistributionAbPullView.setLoadMoreEnable(false);
    }

    /**
     * initBackLayout comes from BaseActivity; initViewPager builds everything the listener and
     * data setup use.
     */
    @Override
    public void initView() {
        initBackLayout();
        initViewPager();
    }

    /**
     * 初始化监听器
     */
    @Override
    public void initListener() {
        // Both tabs route to this activity's onClick, which switches pages by view id.
        mTag1.setOnClickListener(this);
        mTag2.setOnClickListener(this);

        mViewPager.setOnPageChangeListener(new MyPageListener());

        // 设置监听器
        mUndistributionAbPullView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {

                // Nothing is reloaded here; the callback only ends the header and footer
                // animations.
                dismissUnFinishView();

            }
        });
        mUndistributionAbPullView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                dismissUnFinishView();

            }
        });

        mDistributionAbPullView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {

                dismissFinishView();

            }
        });
        mDistributionAbPullView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                dismissFinishView();

            }
        });

        // Loading starts only after the listeners exist, so the first response finds the adapters
        // and tabs ready.
        initData();

    }

    @Override
    public void initData() {
        // Moves the pager to the remembered page index, which starts at 0.
        mViewPager.setCurrentItem(mCurrentPagerIndex);

        // A missing extras bundle would make the next line throw, so callers must pass "card_id".
        Bundle mBundle = getIntent().getExtras();
        // 卡片id
        card_id = mBundle.getString("card_id");
        netGetSharedList();

    }

    /**
     * 网络查询列表数据
     */
    private void netGetSharedList() {
        // Guards against the lists having been set to null by a model that returned null lists.
        if (shareList == null) {
            shareList = new ArrayList<ShareInfo>();
        }
        if (unshareList == null) {
            unshareList = new ArrayList<ShareInfo>();
        }
        // Requests only while both lists are empty. After one successful load with any entries,
        // calling this again sends nothing and shows no wait view.
        if (shareList.isEmpty() && unshareList.isEmpty()) {
            MyApplication.getContext().showWaitView(this, "提示", "正在获取共享数据");
            // The reply arrives in `handler`, which clears the wait view shown just above.
            new GetSingleCardShareInfoListHandler(handler, this, String.valueOf(pageIndex),
                    String.valueOf(pageSize), card_id, "0").handler();
        }
    }

    /**
     * Marks the matching recipient as closed ("2") after the server confirmed it. A null or empty
     * id, or an id not in shareList, changes nothing.
     */
    private void setCloseShare(String card_record_id) {

        if (isNull(card_record_id)) {
            return;
        }
        // Stops at the first match; if several entries share an id, only the first is updated and
        // redrawn.
        for (ShareInfo shareInfo : shareList) {
            if (shareInfo.getCard_record_id().equals(card_record_id)) {
                //设置为已关闭
                shareInfo.setStatus_share("2");
                notifyAllListView();
                return;
            }
        }

    }

    /**
     * Marks the matching recipient as open ("1") and redraws. Like setCloseShare, it searches only
     * shareList and ignores ids it doesn't find.
     */
    private void setOpenShare(String card_record_id) {
        if (isNull(card_record_id)) {
            return;
        }
        for (ShareInfo shareInfo : shareList) {
            if (shareInfo.getCard_record_id().equals(card_record_id)) {
                //设置为已打开
                shareInfo.setStatus_share("1");
                notifyAllListView();
                return;
            }
        }
    }

    /**
     * Id of the record in the pending open or close request; the success handlers read it because
     * their messages carry no id.
     */
    private String requestCardRecordId = "";

    /**
     * Allows one open or close request at a time. Set when a request starts and cleared by any of
     * the three handlers, including the list handler.
     */
    private boolean isRequestOpenOrClose = false;

    /**
     * 网络打开共享操作
     */
    private void netOpenShared(String card_record_id) {
        // A second tap while a request is pending shows a toast instead of starting another
        // request, so requestCardRecordId isn't overwritten before the first reply.
        if (!isRequestOpenOrClose) {
            MyApplication.getContext().showWaitView(this, "提示", "正在打开共享");
            isRequestOpenOrClose = true;
            requestCardRecordId = card_record_id;
            // Sends the stored member_id with the record id; the result comes back to
            // openSharehandler.
            new OpenShareCardByCardRecordIdHandler(openSharehandler, this, card_record_id,
                    AbSharedUtil.getString(MyApplication.getContext(), "member_id")).handler();
        } else {
            showToast("正在请求中，请稍后再试");
        }
    }

    /**
     * 网络关闭共享操作
     */
    private void netCloseShared(String card_record_id) {
        // Same single-request guard as netOpenShared, but the reply goes to closeSharehandler.
        if (!isRequestOpenOrClose) {
            MyApplication.getContext().showWaitView(this, "提示", "正在取消共享");
            isRequestOpenOrClose = true;
            requestCardRecordId = card_record_id;
            new CloseShareCardByCardRecordIdHandler(closeSharehandler, this, card_record_id,
                    AbSharedUtil.getString(MyApplication.getContext(), "member_id")).handler();
        } else {
            showToast("正在请求中，请稍后再试");
        }
    }

    /**
     * 结束未分享部分刷新回调事件和关闭事件
     */
    private void dismissUnFinishView() {
        // Ends both footer and header states on the unclaimed page, whichever one fired.
        mUndistributionAbPullView.onFooterLoadFinish();
        mUndistributionAbPullView.onHeaderRefreshFinish();
    }

    /**
     * 结束已分享部分刷新回调事件和关闭事件
     */
    private void dismissFinishView() {

        mDistributionAbPullView.onFooterLoadFinish();
        mDistributionAbPullView.onHeaderRefreshFinish();
    }

    /**
     * Two fixed pages: position 0 is the recipients view and position 1 the unclaimed view. Each
     * page object is its own view, so isViewFromObject is an identity check.
     */
    public class OrderPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = position == 0 ? mDistributionView : mUndistributionView;
            // Inserts at index `position` in the container's child list; for example, page 1 goes
            // at child index 1.
            container.addView(view, position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the shared view instance so it can be added again when the page returns.
            container.removeView((View)object);
        }

    }

    /**
     * Handles the list request's reply. Whatever the result, it clears the request flag and hides
     * the wait view before branching on msg.what.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            isRequestOpenOrClose = false;
            MyApplication.getContext().dimissWaitView();
            switch (msg.what) {
                case HandlerCUtils.GETSINGLECARDSHAREINFOLIST_SUCCESS://获取共享列表成功
                    GetShareInfoListModel model = (GetShareInfoListModel)msg.obj;
                    if (model == null) {
                        showToast("查询失败");
                        return;
                    }
                    // The model's list references are taken directly; if either is null, the
                    // adapter's getCount reports 0 for it.
                    shareList = model.getData_receive();
                    unshareList = model.getData_not_receive();
                    notifyAllListView();
                    break;
                case HandlerCUtils.GETSINGLECARDSHAREINFOLIST_FAILED://获取共享列表失败
                    ResultModel result = (ResultModel)msg.obj;
                    if (result != null) {
                        // Appending "" turns a null message into the text "null" rather than
                        // passing null to showToast.
                        showToast(result.getMsg() + "");
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Both adapters override notifyDataSetChanged, so this also rewrites the two tab labels with
     * the current counts.
     */
    private void notifyAllListView() {
        mUnDisListViewApdater.notifyDataSetChanged();
        mDisListViewApdater.notifyDataSetChanged();
    }

    /**
     * Reply to netOpenShared. On success it applies status "1" to requestCardRecordId locally,
     * without reloading the list.
     */
    private Handler openSharehandler = new Handler() {

        public void handleMessage(Message msg) {

            isRequestOpenOrClose = false;
            MyApplication.getContext().dimissWaitView();
            switch (msg.what) {
                case HandlerCUtils.OPENSHARECARDBYCARDRECORDID_SUCCESS://已打开
                    // Uses the id saved when the request started; the guard kept it from changing
                    // since.
                    setOpenShare(requestCardRecordId);
                    break;
                case HandlerCUtils.OPENSHARECARDBYCARDRECORDID_FAILED://打开失败
                    ResultModel model = (ResultModel)msg.obj;
                    if (model != null) {
                        showToast(model.getMsg());
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Reply to netCloseShared; on success, status "2" is set locally on the saved record.
     */
    private Handler closeSharehandler = new Handler() {

        public void handleMessage(Message msg) {
            isRequestOpenOrClose = false;
            MyApplication.getContext().dimissWaitView();

            switch (msg.what) {
                case HandlerCUtils.CLOSESHARECARDBYCARDRECORDID_SUCCESS://已关闭
                    setCloseShare(requestCardRecordId);
                    break;
                case HandlerCUtils.CLOSESHARECARDBYCARDRECORDID_FAILED://关闭失败
                    ResultModel model = (ResultModel)msg.obj;
                    if (model != null) {
                        showToast(model.getMsg());
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 已分享列表adapter
     */
    public class DistributionListAdapter extends BaseAdapter {

        int index;

        /**
         * Ignores a null observer and passes any other one to BaseAdapter.
         */
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Keeps tab 1's count in step with the data: with 3 recipients it reads "已共享(3)".
            mTag1.setText("已共享" + "(" + getCount() + ")");
            super.notifyDataSetChanged();
        };

        public void setIndex(int position) {
            index = position;
        }

        @Override
        public int getCount() {
            // Treats a null list as empty, because `handler` may have stored a null list from the
            // model.
            return (shareList == null || shareList.isEmpty()) ? 0 : shareList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the ShareInfo; callers must read shareList
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder in the tag, then rebinds every field and
         * listener from shareList at this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SharedListActivity.this).inflate(R.layout.item_shared, null);
                mViewHolder = new ViewHolder();
                // 电话号码
                mViewHolder.phoneNumber = (TextView)convertView.findViewById(R.id.phonenumber);
                // 价格
                mViewHolder.priceTV = (TextView)convertView.findViewById(R.id.price);
                // 日期
                mViewHolder.dateTV = (TextView)convertView.findViewById(R.id.date);
                // 状态
                mViewHolder.toggleButton = (ToggleButton)convertView.findViewById(R.id.toggle_button);
                // The id is set only when a row is first inflated, so a recycled row keeps the
                // position it was first built for.
                convertView.setId(position);
                convertView.setTag(mViewHolder);

            } else {
                mViewHolder = (ViewHolder)convertView.getTag();
            }
            final ShareInfo shareInfo = shareList.get(position);
            mViewHolder.phoneNumber.setText(shareInfo.getMobile_number() + "");
            String danwei = "";
            // Units "20" shows "次". Any other value, including null, shows "元". For example, money
            // 50 with units "20" shows the formatted price followed by "次".
            if ("20".equals(shareInfo.getUnits())) {
                danwei = "次";
            } else {
                danwei = "元";
            }
            mViewHolder.priceTV.setText(StringCommonUtils.getNewPrice(shareInfo.getMoney()) + danwei);
            //记录时间
            mViewHolder.dateTV.setText(shareInfo.getTime() + "");
            // A null or empty status, or "0", replaces the phone number with the invalid-user
            // label and shows the toggle off. "1" shows the toggle on; "2" and any other value
            // show it off.
            if (isNull(shareInfo.getStatus_share()) || shareInfo.getStatus_share().equals("0")) {
                mViewHolder.phoneNumber.setText("无效分享用户");
                mViewHolder.toggleButton.setToggleOff();
            } else {
                if (shareInfo.getStatus_share().equals("1")) {

                    mViewHolder.toggleButton.setToggleOn();

                } else if (shareInfo.getStatus_share().equals("2")) {

                    mViewHolder.toggleButton.setToggleOff();

                } else {

                    mViewHolder.toggleButton.setToggleOff();
                }
            }
            final ViewHolder holder = mViewHolder;
            mViewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 当前未打开时，点击即为打开
                    final boolean on = !"1".equals(shareInfo.getStatus_share());

                    // The prompt uses the row's displayed text, so an invalid recipient appears as
                    // "无效分享用户". The confirm button sends open when `on` is true and close
                    // otherwise. The toggle's stored status changes only after a successful reply,
                    // through setOpenShare or setCloseShare.
                    MyApplication.getContext().showAffirmDialog(
                            SharedListActivity.this,
                            "",
                            "确认" + (on ? "打开" : "关闭") + holder.phoneNumber.getText().toString()
                                    + "的共享吗？\n（" + (on ? "打开" : "关闭") + "后该用户将" + (on ? "继续" : "暂停")
                                    + "使用此卡）", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With status "0", "2", null or any other value, `on` is true,
                                    // so confirming sends an open request. Only "1" leads to a
                                    // close request.
                                    if (on) {
                                        netOpenShared(shareInfo.getCard_record_id());
                                    } else {
                                        netCloseShared(shareInfo.getCard_record_id());
                                    }
                                    MyApplication.getContext().dimissAffirmDialog();
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    MyApplication.getContext().dimissAffirmDialog();
                                }
                            });
                }
            });

            return convertView;
        }

        /**
         * viewholder
         */
        class ViewHolder {
            private TextView phoneNumber;//手机号

            private TextView priceTV;//价格

            private TextView dateTV;//日期
            private ToggleButton toggleButton;//开关
        }

    }

    /**
     * 未分享列表adapter
     */
    public class UndistributionListAdapter extends BaseAdapter {

        /**
         * Same null-observer filter as the recipients adapter.
         */
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Tab 2's label carries the unclaimed count; for example, 2 entries give "未领取(2)".
            mTag2.setText("未领取" + "(" + getCount() + ")");
            super.notifyDataSetChanged();
        };

        @Override
        public int getCount() {
            // A null unshareList counts as 0, so getView is not asked for rows.
            return (unshareList == null || unshareList.isEmpty()) ? 0 : unshareList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SharedListActivity.this).inflate(R.layout.item_unshare, null);
                mViewHolder = new ViewHolder();
                // 信息
                mViewHolder.info = (TextView)convertView.findViewById(R.id.share_info);
                // 数量
                mViewHolder.count = (TextView)convertView.findViewById(R.id.count);
                // 日期
                mViewHolder.date = (TextView)convertView.findViewById(R.id.date);

                mViewHolder.share = (Button)convertView.findViewById(R.id.share);
                convertView.setId(position);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder)convertView.getTag();
            }
            // Binds each row from unshareList at this position; the listener below is replaced on
            // every bind, so recycled rows always share their current entry.
            final ShareInfo shareInfo = unshareList.get(position);
            // A null or empty card name falls back to the placeholder title.
            mViewHolder.info.setText(isNull(shareInfo.getCard_name()) ? "无名卡片" : shareInfo.getCard_name());
            // Shows the entry's number with a leading " x ", for example " x 3".
            mViewHolder.count.setText(" x " + shareInfo.getNumber());
            mViewHolder.date.setText(shareInfo.getTime());
            // Passes this entry's friend-circle text, short message, link and content to
            // SelectShareUrlActivity under fixed bundle keys.
            mViewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("share_friend_title", shareInfo.getCircle_friends());
                    mBundle.putString("share_msg_title", shareInfo.getShort_message());
                    mBundle.putString("share_link", shareInfo.getShare_link());
                    mBundle.putString("share_content", shareInfo.getContent());
                    baseStartActivity(SelectShareUrlActivity.class, mBundle);
                }
            });
            return convertView;
        }

        /**
         * 控件容器
         */
        class ViewHolder {
            private TextView info;//信息

            private TextView count;//数量

            private TextView date;//日期

            private Button share;//分享按钮
        }

    }

    /**
     * Only page selection matters; it repaints the tabs to match the page the user landed on.
     */
    private class MyPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            changeViewBackground(position);
        }

    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager; the tab colours change through MyPageListener when the
        // page actually changes.
        switch (v.getId()) {
            case R.id.tag_1:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tag_2:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Records the selected page, then swaps the tab drawables and colours. Index 0 highlights tab
     * 1, and any other index highlights tab 2.
     */
    private void changeViewBackground(int index) {
        mCurrentPagerIndex = index;
        if (index == 0) {// 已分享
            mTag1.setBackgroundResource(R.drawable.black_btn_left_round_drawable);
            mTag2.setBackgroundResource(R.drawable.white_btn_right_round_drawable);
            mTag1.setTextColor(getResources().getColor(R.color.white));
            mTag2.setTextColor(getResources().getColor(R.color.color_3694db));
        } else {// 未分享
            mTag1.setBackgroundResource(R.drawable.white_btn_left_round_drawable);
            mTag2.setBackgroundResource(R.drawable.black_btn_right_round_drawable);
            mTag1.setTextColor(getResources().getColor(R.color.color_3694db));
            mTag2.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getLayoutResID() {
        // Layout supplied to BaseActivity; it must contain tag_1, tag_2 and order_viewpager for
        // initViewPager's lookups.
        return R.layout.activity_shared_list;
    }

}
