/*
 * Shows a pull-to-refresh, paged article list under an auto-playing advertisement banner, with
 * entry points to payment, search and messages. initData resets paging and requests the first
 * article page, and it also requests the banner ads while none are held. A pull-down repeats
 * initData and a pull-up calls netGetArticleMoreList. Both requests answer through Handlers:
 * handlerArticle appends each page to the shared list and advances pagingManager, while
 * handlerAdvertise rebuilds the banner pages. initView must run before initData, because initData
 * uses the adapter and refresh view that initView creates, and MessageManager callbacks keep the
 * unread badge current.
 */
package com.dorderix.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseFragment;
import com.dorderix.logic.MessageManager;
import com.dorderix.logic.PagingManager;
import com.dorderix.logic.http.RespModel.Article;
import com.dorderix.logic.http.RespModel.Resp_GetArticleListModel;
import com.dorderix.logic.http.RespModel.Resp_GetHTMLAdvertiseListModel;
import com.dorderix.logic.http.handler.RequestManager;
import com.dorderix.logic.interfaces.IMessage;
import com.dorderix.ui.home.PayCodeActivity;
import com.dorderix.ui.msg.MsgActivity;
import com.dorderix.ui.search.SearchActivity;
import com.dorderix.ui.shop.CardActivity;
import com.dorderix.ui.shop.HtmlActivity;
import com.dorderix.ui.shop.ShopCardsActivity;
import com.dorderix.view.PinnedSectionListView;
import com.miratro.model.GetAdvertiseShopAndCardListModel;
import com.miratro.utils.ImageUtils;
import com.miratro.utils.LogX;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentShare extends BaseFragment implements IMessage {

    /**
     * Backing list for the adapter; initData clears it and each successful page response appends
     * to it, so it holds every page loaded since the last refresh.
     */
    private List<Article> list = new ArrayList<Article>();

    private ListItemAdapter listItemAdapter;
    private PinnedSectionListView listView;
    private AbPullToRefreshView pullToRefreshView;
    /**
     * Guards against overlapping page requests: netGetArticleMoreList sets it when it sends one,
     * and handlerArticle clears it for any response code. Being static, it is shared by all
     * instances.
     */
    public static boolean isLoadingMore = false;
    private ArrayList<ItemEntity> itemEntities;
    private TextView unReadMsgTV;

    private AbSlidingPlayView mAbSlidingPlayView;
    /**
     * Banner pages built by refreshAdvertiseList, one ImageView per advertisement, cleared before
     * each rebuild.
     */
    private List<View> views = new ArrayList<View>();

    /**
     * Last fetched advertisements; while this is null or empty, each initData requests them again,
     * and once filled, later refreshes keep the banner as it is.
     */
    private List<GetAdvertiseShopAndCardListModel.Advertise> advertiseList = null;

    /**
     * Holds the next page to request, the page size and the server's total, which hasMore compares
     * against.
     */
    private PagingManager pagingManager = new PagingManager();

    @Override
    public void initView() {
        pullToRefreshView = (AbPullToRefreshView) mainView
                .findViewById(R.id.friend_circle_pulltorefresh_view);
        listView = (PinnedSectionListView) mainView
                .findViewById(R.id.friend_circle_listview);

        // Both gestures start enabled; netGetArticleMoreList turns load-more off once no pages
        // remain, and initData turns it back on.
        pullToRefreshView.setLoadMoreEnable(true);
        pullToRefreshView.setPullRefreshEnable(true);
        pullToRefreshView
                .setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(AbPullToRefreshView view) {
                        // A pull-down discards the loaded articles and restarts from page 0.
                        initData();
                    }
                });

        pullToRefreshView
                .setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

                    @Override
                    public void onFooterLoad(AbPullToRefreshView view) {
                        netGetArticleMoreList();
                    }
                });
        // The banner layout is inflated without a parent and later added as the list header, so it
        // scrolls away with the articles.
        View headview = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_home_banner_view, null);
        unReadMsgTV = (TextView) mainView.findViewById(R.id.main_msg_unread);
        // The badge is set at once from MessageManager's count, before any read callback arrives.
        setUnreadMsg();

        mainView.findViewById(R.id.maidan_view).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        baseStartActivity(PayCodeActivity.class);
                    }
                });

        // 搜索商家、话题
        mainView.findViewById(R.id.search_layout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        baseStartActivity(SearchActivity.class);
                    }
                });

        mainView.findViewById(R.id.main_home_msg_view).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        baseStartActivity(MsgActivity.class);
                    }
                });

        // 滚动广告
        mAbSlidingPlayView = (AbSlidingPlayView) headview
                .findViewById(R.id.home_play_view);
        mAbSlidingPlayView.setPointCenter(true);

        // Adding the header before setAdapter matters, because ListView on older Android releases
        // rejects addHeaderView after an adapter is set.
        listView.addHeaderView(headview);
        // The adapter wraps this same list instance, so appending to list and notifying is enough
        // to show new pages.
        listItemAdapter = new ListItemAdapter(this, this.getActivity(), list);
        listView.setAdapter(listItemAdapter);


    }

    @Override
    public void initListener() {
        initData();
    }


    /**
     * Only what code 2000 with a non-null model stores the advertisements and rebuilds the banner;
     * any other response leaves the current banner in place.
     */
    private Handler handlerAdvertise = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2000: {
                    LogX.i(TAG, "成功获取到html广告列表");
                    Resp_GetHTMLAdvertiseListModel getAdvertiseListModel = (Resp_GetHTMLAdvertiseListModel) msg.obj;
                    if (getAdvertiseListModel != null) {
                        advertiseList = getAdvertiseListModel.getData();
                        refreshAdvertiseList(advertiseList);
                    }
                }
                break;
                default:
                    break;
            }
        }

    };

    /**
     * Dismisses the wait view, ends both spinners and clears isLoadingMore before looking at the
     * code, so a failed request does not leave the list stuck loading.
     */
    private Handler handlerArticle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MyApplication.getContext().dimissWaitView();
            pullToRefreshView.onFooterLoadFinish();
            pullToRefreshView.onHeaderRefreshFinish();
            isLoadingMore = false;
            switch (msg.what) {
                case 2000: {
                    Resp_GetArticleListModel model = (Resp_GetArticleListModel) msg.obj;
                    if (model != null && model.getData() != null) {
                        if (list == null) {
                            list = new ArrayList<Article>();
                        }
                        // The total stored here is what hasMore checks on the next pull-up.
                        pagingManager.setTotal_size(model.getTotal());
                        list.addAll(model.getData());

                        if (listItemAdapter == null) {
                            listView.setAdapter(new ListItemAdapter(
                                    FragmentShare.this, getActivity(), list));
                        } else {
                            listItemAdapter.setList(list);
                            listItemAdapter.notifyDataSetChanged();
                        }
                        // The page advances only after a response with non-null data. For example,
                        // after initData requests page 0 and it arrives, the current page becomes
                        // 1, so the next pull-up asks for page 1.
                        pagingManager
                                .setCurrent_page(pagingManager
                                        .getCurrent_page() + 1);

                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * The result arrives in handlerAdvertise.
     */
    private void netGetAdvertiseList() {
        RequestManager.getInstance().netGetHTMLAdvertiseList(
                this.handlerAdvertise, "0", "-1");
    }

    /**
     * Replaces the banner pages with one image per advertisement and wires click and touch
     * handling. A null or empty list returns early and leaves the existing banner untouched.
     */
    private void refreshAdvertiseList(
            final List<GetAdvertiseShopAndCardListModel.Advertise> advertiseList) {
        if (advertiseList == null || advertiseList.isEmpty()) {
            return;
        }
        mAbSlidingPlayView.removeAllViews();
        views.clear();
        ImageView view = null;

        for (int i = 0; i < advertiseList.size(); i++) {

            // Stops if the fragment lost its Activity while the response was in flight, because
            // each image needs the Activity as its context.
            if (getActivity() == null) {
                return;
            }
            GetAdvertiseShopAndCardListModel.Advertise ad = advertiseList
                    .get(i);
            String url = ad.getLogo_url();

            view = new ImageView(getActivity());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // An advertisement without a logo URL still gets a blank page, so banner positions
            // stay aligned with advertiseList indices, which the click listener relies on.
            if (!TextUtils.isEmpty(url)) {
                ImageUtils.showBitmap(getActivity(), url, view, true);
            }
            views.add(view);
        }

        mAbSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER);

        /**手动添加视图或者第一次手动生成适配器*/
        mAbSlidingPlayView.addViews(views);

        // This speed applies to automatic paging; the touch listener drops it to 10 once the user
        // drags to an edge or lifts a finger.
        mAbSlidingPlayView.setViewPagerSpeed(1000);

        mAbSlidingPlayView
                .setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // position indexes the list captured by this call, in the order the views
                        // were added. HTML ads open HtmlActivity, shop ads open ShopCardsActivity
                        // with the shop id and name, and card ads open CardActivity; an ad
                        // matching none of these only logs the analytics event.
                        GetAdvertiseShopAndCardListModel.Advertise advertise = advertiseList
                                .get(position);
                        if (advertise != null) {
                            MobclickAgent.onEvent(getActivity(),
                                    "home_ad_huadong",
                                    advertise.getAdvertise_id());
                            if (advertise.isHTML()) {
                                gotoHtmlActivity(advertise);
                            } else if (advertise.isShop()) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("position", position + "");
                                map.put("shop_id", advertiseList.get(position)
                                        .getForeign_key());

                                Intent intent = new Intent();
                                intent.putExtra("shop_id", advertiseList
                                        .get(position).getForeign_key());
                                intent.putExtra("shop_name", advertiseList
                                        .get(position).getAdvertise_name());
                                intent.setClass(getActivity(),
                                        ShopCardsActivity.class);
                                // REORDER_TO_FRONT brings an existing ShopCardsActivity instance
                                // forward instead of stacking a new one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                            } else if (advertise.isCard()) {
                                gotoShopCard(advertise);
                            }
                        }

                    }
                });

        mAbSlidingPlayView.setOnTouchListener(new AbSlidingPlayView.AbOnTouchListener() {

            @Override
            public void onTouch(View v, MotionEvent event) {
                // A touch pauses auto-play and locks the banner, so the timer does not fight the
                // user's drag; lifting or cancelling resumes play. Dragging to or past either edge
                // switches to the fast speed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mAbSlidingPlayView.stopPlay();
                        mAbSlidingPlayView.setLock(true);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        mAbSlidingPlayView.startPlay();
                        mAbSlidingPlayView.setViewPagerSpeed(10);
                        mAbSlidingPlayView.setLock(false);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        float x = event.getX();
                        if (x <= 0 || x >= v.getWidth()) {
                            mAbSlidingPlayView.setViewPagerSpeed(10);
                        }
                        break;
                    default:
                        break;
                }

            }
        });

        // 开始轮播
        mAbSlidingPlayView.startPlay();
    }

    /**
     * The advertisement's foreign key travels as card_id.
     */
    private void gotoShopCard(GetAdvertiseShopAndCardListModel.Advertise
                                      advertise) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("card_id", advertise.getForeign_key());
        baseStartActivity(CardActivity.class, bundle);
    }

    /**
     * Only advertisements with a non-empty HTML URL open HtmlActivity, and the whole Advertise
     * object travels as the extra "advertise".
     */
    private void gotoHtmlActivity(GetAdvertiseShopAndCardListModel.Advertise
                                          advertise) {
        if (advertise != null && !TextUtils.isEmpty(advertise.getHtml_url())) {
            Intent intent = new Intent();
            intent.putExtra("advertise", advertise);
            intent.setClass(getActivity(), HtmlActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Requests the next page only when pagingManager reports more and no request is outstanding.
     * With no pages left it closes the footer spinner and disables load-more. While a request is
     * in flight, a further pull sends nothing, and handlerArticle closes the spinner when the
     * response arrives.
     */
    public void netGetArticleMoreList() {
        if (pagingManager.hasMore() && !isLoadingMore) {
            RequestManager.getInstance().netGetArticleList(handlerArticle,
                    String.valueOf(pagingManager.getCurrent_page()),
                    String.valueOf(pagingManager.getPage_size()));

            isLoadingMore = true;
        } else {
            if (!pagingManager.hasMore()) {
                pullToRefreshView.onFooterLoadFinish();
                pullToRefreshView.setLoadMoreEnable(false);
            }
        }
    }

    @Override
    public void initData() {
        // Registers for msgHaveRead callbacks on every call, including each pull-down refresh.
        MessageManager.getInstance().addMessageCallBack(this);
        setUnreadMsg();

        if (advertiseList == null || advertiseList.isEmpty()) {
            netGetAdvertiseList();
        }
        MyApplication.getContext().showWaitView(getActivity(), "", "");
        // Clearing and notifying before the request keeps the old articles from showing above the
        // new first page.
        list.clear();
        listItemAdapter.notifyDataSetChanged();
        // Paging starts at page 0 with 10 items per page, and load-more is on again.
        pagingManager.init(0, 10);
        pullToRefreshView.setLoadMoreEnable(true);
        RequestManager.getInstance().netGetArticleList(handlerArticle,
                String.valueOf(pagingManager.getCurrent_page()),
                String.valueOf(pagingManager.getPage_size()));

    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_main_share;
    }

    /**
     * position is the starting index within urls in ImagePagerActivity.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        // The URL list and start index travel as extras under ImagePagerActivity's own keys.
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);

        getActivity().startActivity(intent);
    }

    /**
     * Shows the total unread count, so a count of 3 shows "3". A count of 0 makes the badge
     * INVISIBLE, which keeps its layout space.
     */
    public void setUnreadMsg() {
        int count = MessageManager.getInstance().getAllUnreadMsgCount();
        unReadMsgTV.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
        unReadMsgTV.setText(count + "");
    }

    /**
     * MessageManager calls this through IMessage when messages are read, and the badge count is
     * refreshed.
     */
    @Override
    public void msgHaveRead() {
        setUnreadMsg();
    }

}
