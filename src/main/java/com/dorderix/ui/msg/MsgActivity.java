/*
 * Shows unread-message badges for three categories (system, transaction and share) and opens the
 * matching list screen for each. Counts come from the MessageManager singleton. The activity
 * registers itself as an IMessage callback, so msgHaveRead redraws the badges when messages are
 * marked read elsewhere. initView binds the views and initListener wires the clicks. initListener
 * also performs the first count refresh.
 */
package com.dorderix.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.MessageManager;
import com.dorderix.logic.interfaces.IMessage;

public class MsgActivity extends BaseActivity implements View.OnClickListener, IMessage {

	private LinearLayout mainLinearLayout;
	private View viewSystem;
	private View viewTransaction;
	private View viewShare;

	private TextView unreadSystemTV;
	private TextView unreadTransactionTV;
	private TextView unreadShareTV;

	@Override
	public void initView() {
		initBackLayout();

		viewSystem = findViewById(R.id.main_msg_system_view);
		viewTransaction = findViewById(R.id.main_msg_transaction_view);
		viewShare = findViewById(R.id.main_msg_share_view);

		mainLinearLayout = (LinearLayout) findViewById(R.id.msg_linearlayout);

		unreadSystemTV = (TextView) findViewById(R.id.main_msg_system_unread);
		unreadTransactionTV = (TextView) findViewById(R.id.main_msg_transaction_unread);
		unreadShareTV = (TextView) findViewById(R.id.main_msg_share_unread);

	}

	@Override
	public void initListener() {
		setTitleText("消息");
		viewSystem.setOnClickListener(this);
		viewTransaction.setOnClickListener(this);
		viewShare.setOnClickListener(this);

		// Registration happens before the first refresh, so a read event arriving afterwards still
		// updates the badges.
		MessageManager.getInstance().addMessageCallBack(this);

		initData();
	}

	@Override
	public void initData() {

		refreshUnreadMsgCount();
	}

	/**
	 * Each count is read once for visibility and again for the text. A count of 0 hides its badge
	 * with INVISIBLE, which keeps the row layout unchanged; any other value, for example 3, shows
	 * "3".
	 */
	private void refreshUnreadMsgCount() {
		int system = MessageManager.getInstance().getUnreadMsgCount4System();
		int transaction = MessageManager.getInstance().getUnreadMsgCount4Transaction();
		int share = MessageManager.getInstance().getUnreadMsgCount4Share();
		unreadSystemTV.setText(MessageManager.getInstance().getUnreadMsgCount4System() + "");
		unreadTransactionTV.setText(MessageManager.getInstance().getUnreadMsgCount4Transaction() + "");
		unreadShareTV.setText(MessageManager.getInstance().getUnreadMsgCount4Share() + "");

		unreadSystemTV.setVisibility(system == 0 ? View.INVISIBLE : View.VISIBLE);
		unreadTransactionTV.setVisibility(transaction == 0 ? View.INVISIBLE : View.VISIBLE);
		unreadShareTV.setVisibility(share == 0 ? View.INVISIBLE : View.VISIBLE);
	}

	private void testAddShopMsg() {
		for (int i = 0; i < 10; i++) {
			View shopMsgView = LayoutInflater.from(this).inflate(R.layout.item_msg_shop, null);
			shopMsgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			mainLinearLayout.addView(shopMsgView);
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_msg;
	}

	/**
	 * Every row starts its list screen with a "type" extra naming its category, paired with that
	 * category's activity class.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_msg_system_view:
			Intent intent = new Intent();
			intent.setClass(MsgActivity.this, SystemMsgListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "system");
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.main_msg_transaction_view:
			Intent intentTransaction = new Intent();
			intentTransaction.setClass(MsgActivity.this, TrasactionMsgListActivity.class);
			Bundle bundleTransaction = new Bundle();
			bundleTransaction.putString("type", "transaction");
			intentTransaction.putExtras(bundleTransaction);
			startActivity(intentTransaction);
			break;

		case R.id.main_msg_share_view:
			Intent intentShare = new Intent();
			intentShare.setClass(MsgActivity.this, ShareMsgListActivity.class);
			Bundle bundleShare = new Bundle();
			bundleShare.putString("type", "share");
			intentShare.putExtras(bundleShare);
			startActivity(intentShare);
			break;
		default:
			break;
		}
	}

	@Override
	public void msgHaveRead() {
		refreshUnreadMsgCount();
	}

}
