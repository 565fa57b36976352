/*
 * Tests the message screens: MsgActivity's three unread badges and MainActivity's badge fed by
 * pushed JPush messages, the transaction, share and system lists with paging and pull refresh, and
 * their detail screens. fixture builds A's history once per run, which makes the transaction list
 * a page of 20 plus a page of 1 and the share list a single page of 19. pagedRefreshedAndClosed is
 * the shared check that a refreshed list can load more again, and that a destroyed list ignores a
 * later login while a newly opened one shows the first page.
 */
package com.dorderix.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.MessageManager;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.account.Accounts;
import com.dorderix.ui.account.LoginActivity;
import com.dorderix.ui.share.SelectShareUrlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

public class MsgTest extends AppTestBase {
	private static final String A = "13800000031", B = "13800000032";
	/**
	 * a and gift are null until fixture runs; gift holds the record id of the 5 gift so the share
	 * tests can match it.
	 */
	private static String a, gift;

	/**
	 * A took the register cards, made 17 small gifts, shared the 4002 card, then gave B (new) 5 of
	 * the 4001 card: 21 transactions of A, 19 share records, the newest one taken by B.
	 */
	private static void fixture() throws Exception {
		if (a == null) {
			a = register(A);
			callServer("ReceiveRegisterCard", "member_id", a, "card_template_ids", new String[] { "4001", "4002" });
			String card = cardOf(a, "4001");
			// The 17 small gifts make A's history longer than one page of 20.
			for (int i = 0; i < 17; i++) {
				give(card, "0.1", 1);
			}
			// Sharing the 4002 card adds the share record that shows in row 1.
			callServer("ShareCard", "share_card_id", cardOf(a, "4002"), "share_number", "2");
			// The 5 gift is made last, so it is the newest record and heads the lists.
			gift = give(card, "5", 1);
			callServer("GetShareCard", "member_id", register(B), "card_get_way", "60", "card_record_id", gift);
		}
	}

	@Test
	public void pushedMessagesRaiseTheUnreadCountsAndReadingAListClearsItsBadge() throws Exception {
		// MessageManager is a single shared instance, so counts left by earlier tests are cleared
		// first.
		MessageManager.getInstance().setUnreadMsgCount4System(0);
		MessageManager.getInstance().setUnreadMsgCount4Transaction(0);
		MessageManager.getInstance().setUnreadMsgCount4Share(0);
		String phone = newPhone();
		register(phone);
		Accounts.login(phone, PASSWORD); // sets the push alias
		MainActivity main = start(MainActivity.class);
		// The main badge should read 3 afterwards, from 2 transaction messages and 1 system
		// message; the Shop and Other types add nothing to it.
		for (String type : new String[] { "Transaction", "Transaction", "System", "Shop", "Other" }) {
			JPushInterface.sendMessage(main, type, "消息");
		}
		// Idling lets the pushed messages be handled before the badges are read.
		idle();
		assertEquals("3", text(main, R.id.main_msg_unread));
		click(main, R.id.main_home_msg_view);
		Activity msg = follow(started(main));
		assertTrue(msg instanceof MsgActivity);
		assertEquals("消息", text(msg, R.id.title_name));
		assertEquals("1", text(msg, R.id.main_msg_system_unread));
		assertEquals("2", text(msg, R.id.main_msg_transaction_unread));
		assertEquals(View.INVISIBLE, msg.findViewById(R.id.main_msg_share_unread).getVisibility());

		click(msg, R.id.main_msg_system_view);
		Activity list = follow(started(msg));
		assertTrue(list instanceof SystemMsgListActivity);
		// Opening the system list clears only its own badge, and the main badge drops from 3 to 2.
		assertEquals(View.INVISIBLE, msg.findViewById(R.id.main_msg_system_unread).getVisibility());
		assertEquals(View.VISIBLE, msg.findViewById(R.id.main_msg_transaction_unread).getVisibility());
		assertEquals("2", text(main, R.id.main_msg_unread));

		assertEquals(ShareMsgListActivity.class.getName(), opens(msg, R.id.main_msg_share_view));
		assertEquals(TrasactionMsgListActivity.class.getName(), opens(msg, R.id.main_msg_transaction_view));
	}

	/**
	 * Loads both pages of the list, refreshes it, closes it and logs the member in again; the
	 * closed list keeps its rows while the list opened again shows the first page.
	 */
	private static void pagedRefreshedAndClosed(Class<? extends Activity> screen, int listId, String member) {
		// The screen is built through a controller rather than with start, so the test can later
		// pause, stop and destroy it.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		ListView list = controller.get().findViewById(listId);
		AbPullToRefreshView pull = controller.get().findViewById(R.id.activity_push_listview);
		waitFor("first page", () -> list.getAdapter().getCount() == 20);
		pull.footerLoading();
		// Loading more adds the 21st row, and because that page is short, load more then turns
		// off.
		waitFor("second page", () -> list.getAdapter().getCount() == 21);
		assertFalse(pull.isLoadMoreEnable());
		pull.headerRefreshing();
		// The refresh goes back to the first page, which shows as the toast and the count
		// returning to 20. Load more turns on again.
		waitFor("refresh", () -> "已刷新".equals(lastToast()) && list.getAdapter().getCount() == 20);
		assertTrue("load more after the refresh", pull.isLoadMoreEnable());

		controller.get().finish();
		controller.pause().stop().destroy();
		// The login callback arrives after the screen is destroyed; the old list must keep exactly
		// its 20 rows rather than reload or grow.
		LoginManager.getInstance().sendLoginSuccessCallBack(member);
		ListView again = start(screen).findViewById(listId);
		waitFor("the list opened again", () -> again.getAdapter().getCount() == 20);
		assertEquals(20, list.getAdapter().getCount());
	}

	@Test
	public void transactionsLoadMoreAfterARefreshAndAClosedListLoadsNoMore() throws Exception {
		fixture();
		login(A, a);
		pagedRefreshedAndClosed(TrasactionMsgListActivity.class, R.id.trasaction_listview, a);
	}

	@Test
	public void shareRecordsLoadMoreAfterARefreshAndAClosedListLoadsNoMore() throws Exception {
		String phone = newPhone(), member = register(phone);
		callServer("ReceiveRegisterCard", "member_id", member, "card_template_ids", new String[] { "4001" });
		String card = cardOf(member, "4001");
		// 21 gifts give 21 share records, one more than a page.
		for (int i = 0; i < 21; i++) {
			give(card, "0.1", 1);
		}
		login(phone, member);
		pagedRefreshedAndClosed(ShareMsgListActivity.class, R.id.share_listview, member);
	}

	@Test
	public void systemMessagesShowWithoutLoginOnOnePageAndRefresh() {
		SystemMsgListActivity screen = start(SystemMsgListActivity.class);
		ListView list = screen.findViewById(R.id.system_msg_listview);
		assertEquals("系统维护通知", text(shownRow(list, 0), R.id.system_msg_title));
		assertEquals("2024-03-05 18:00", text(shownRow(list, 0), R.id.msg_time));
		// All 3 system messages fit on one page, so load more is off from the start.
		assertEquals(3, list.getAdapter().getCount());
		AbPullToRefreshView pull = screen.findViewById(R.id.activity_push_listview);
		assertFalse(pull.isLoadMoreEnable());

		pull.headerRefreshing();
		waitFor("refresh", () -> "已刷新".equals(lastToast()) && list.getAdapter().getCount() == 3);
	}

	@Test
	public void transactionsArePagedAndOpenTheirDetail() throws Exception {
		fixture();
		login(A, a);
		TrasactionMsgListActivity screen = start(TrasactionMsgListActivity.class);
		ListView list = screen.findViewById(R.id.trasaction_listview);
		View first = shownRow(list, 0);
		assertEquals(20, list.getAdapter().getCount());
		String time = text(first, R.id.trasaction_time);
		// The date column is characters 5 to 10 of the time; for example, 2024-03-05 18:00 gives
		// 03-05.
		assertEquals(time.substring(5, 10), text(first, R.id.trasaction_msg_date));
		assertEquals("小园茶餐厅-茶餐厅代金券", text(first, R.id.trasaction_msg_title));
		assertEquals("10元", text(first, R.id.trasaction_msg_price));
		AbPullToRefreshView pull = screen.findViewById(R.id.activity_push_listview);
		assertTrue(pull.isLoadMoreEnable());
		pull.footerLoading();
		waitFor("second page", () -> list.getAdapter().getCount() == 21);
		assertFalse(pull.isLoadMoreEnable());

		clickRow(list, 0);
		Activity detail = follow(started(screen));
		assertTrue(detail instanceof TrasactionMsgDetailActivity);
		assertEquals("交易记录详情", text(detail, R.id.title_name));
		assertEquals("小园茶餐厅", text(detail, R.id.shop_name));
		assertEquals("10元", text(detail, R.id.price));
		assertEquals(time, text(detail, R.id.trasaction_time));
		// The user field shows A's phone number.
		assertEquals(A, text(detail, R.id.trasaction_user));
	}

	@Test
	public void transactionAndShareListsNeedALogin() {
		assertEquals(LoginActivity.class.getName(), screen(started(start(TrasactionMsgListActivity.class))));
		assertEquals(LoginActivity.class.getName(), screen(started(start(ShareMsgListActivity.class))));
	}

	@Test
	public void shareRecordsOpenTheirDetailReceiversAndContinueSharing() throws Exception {
		fixture();
		login(A, a);
		ShareMsgListActivity screen = start(ShareMsgListActivity.class);
		ListView list = screen.findViewById(R.id.share_listview);
		View first = shownRow(list, 0);
		// 19 rows is fewer than a page of 20, so load more stays off.
		assertEquals(19, list.getAdapter().getCount());
		assertFalse(((AbPullToRefreshView) screen.findViewById(R.id.activity_push_listview)).isLoadMoreEnable());
		assertEquals("赠送", text(first, R.id.share_model));
		assertEquals("5元", text(first, R.id.share_msg_price));
		assertEquals(text(first, R.id.share_time).substring(5, 10), text(first, R.id.share_msg_date));
		assertEquals("共享", text(shownRow(list, 1), R.id.share_model));

		clickRow(list, 0);
		Activity detail = follow(started(screen));
		assertTrue(detail instanceof ShareMsgDetailActivity);
		assertEquals("赠送", text(detail, R.id.type));
		// The greedy .*- strips everything up to the last hyphen, which leaves only the card name.
		assertEquals("新人茶点券", text(detail, R.id.card_name).replaceFirst(".*-", ""));
		assertEquals("5元", text(detail, R.id.single_price));
		// The shared count is 1 because only B took the gift.
		assertEquals("1", text(detail, R.id.shared_count));
		assertEquals("继续赠送", text(detail, R.id.share_continue));

		click(detail, R.id.share_detail_view);
		Intent receivers = started(detail);
		// The receivers screen gets the gift's record id, and its list shows B alone.
		assertEquals(gift, receivers.getStringExtra("card_record_id"));
		Activity receiptors = follow(receivers);
		ListView people = receiptors.findViewById(R.id.receiptor_listview);
		assertEquals(B, text(shownRow(people, 0), R.id.phonenumber));
		assertEquals(1, people.getAdapter().getCount());
		assertFalse(((AbPullToRefreshView) receiptors.findViewById(R.id.activity_push_listview)).isLoadMoreEnable());

		// Continuing the share opens SelectShareUrlActivity with a link ending in /share/ and the
		// gift id, and it closes the detail screen.
		click(detail, R.id.share_continue);
		Intent share = started(detail);
		assertEquals(SelectShareUrlActivity.class.getName(), screen(share));
		assertTrue(share.getStringExtra("share_link").endsWith("/share/" + gift));
		assertTrue(share.getStringExtra("share_msg_title").contains("点击领取"));
		assertTrue(detail.isFinishing());
	}
}
