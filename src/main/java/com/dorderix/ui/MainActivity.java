/*
 * Hosts the four bottom tabs in one frame; a tap, the card-index broadcast or another screen using
 * the static instance all call setCurrentPage. That method creates each tab's fragment on first
 * use and afterwards only hides and shows it, so each tab keeps its state. The cards tab is
 * refreshed when it is shown again or the activity resumes.
 */
package com.dorderix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dorderix.R;
import com.dorderix.base.BaseFragment;
import com.dorderix.base.BaseFragmentActivity;
import com.dorderix.ui.home.FragmentHomeOld;
import com.dorderix.ui.my.FragmentMy;
import com.dorderix.ui.share.FragmentShare;
import com.dorderix.ui.shop.FragmentShop;

/**
 * 主界面：首页、商家、朋友圈、卡包四个标签
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Lets other screens reach the live main screen; it is null before initView and after
	 * onDestroy.
	 */
	public static MainActivity instance;

	/** 登录后要切换到的位置 */
	public enum LimitPosition {
		FragmentHome, FragmentShop, FragmentShare, FragmentCards
	}

	private static final int[] TAB_VIEWS = { R.id.bottom_view_home, R.id.bottom_view_msg, R.id.bottom_view_share,
			R.id.bottom_view_card };

	private BaseFragment[] fragments = new BaseFragment[TAB_VIEWS.length];
	private int currentPage = -1;

	/** 领取新手奖励后显示卡包 */
	private BroadcastReceiver cardIndexReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setCurrentPage(3);
		}
	};

	@Override
	public int getLayoutResID() {
		return R.layout.activity_main;
	}

	@Override
	public void initView() {
		instance = this;
	}

	@Override
	public void initListener() {
		for (int id : TAB_VIEWS) {
			findViewById(id).setOnClickListener(this);
		}
		registerReceiver(cardIndexReceiver, new IntentFilter("ACTION_CARD_INDEX"));
		// Opens the first tab only after the click listeners and the receiver are in place.
		initData();
	}

	@Override
	public void initData() {
		setCurrentPage(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_VIEWS.length; i++) {
			if (TAB_VIEWS[i] == v.getId()) {
				setCurrentPage(i);
			}
		}
	}

	private BaseFragment createFragment(int index) {
		switch (index) {
		case 0:
			return new FragmentHomeOld();
		case 1:
			return new FragmentShop();
		case 2:
			return new FragmentShare();
		default:
			// Index 3, and any other value, gives the cards tab.
			return new FragmentMy();
		}
	}

	public void setCurrentPage(int index) {
		if (index == currentPage) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentPage >= 0) {
			transaction.hide(fragments[currentPage]);
		}
		if (fragments[index] == null) {
			fragments[index] = createFragment(index);
			transaction.add(R.id.main_framelayout, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		// Allows the commit after state is saved, for example when the broadcast arrives in the
		// background; the change may then be lost on restore.
		transaction.commitAllowingStateLoss();
		for (int i = 0; i < TAB_VIEWS.length; i++) {
			findViewById(TAB_VIEWS[i]).setSelected(i == index);
		}
		currentPage = index;
		// 不在前台时由 onResume 刷新
		if (fragments[index].isResumed()) {
			refreshCards();
		}
	}

	/**
	 * 卡包标签再次显示或回到主界面时刷新卡包
	 */
	private void refreshCards() {
		if (currentPage == 3 && fragments[3].getView() != null) {
			fragments[3].initData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshCards();
	}

	/**
	 * 发帖后刷新朋友圈
	 */
	public void refreshPengYouQuan() {
		if (fragments[2] != null && fragments[2].getView() != null) {
			fragments[2].initData();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(cardIndexReceiver);
		// Cleared only if it still points here, so destroying an older activity cannot wipe a
		// newer one's reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
