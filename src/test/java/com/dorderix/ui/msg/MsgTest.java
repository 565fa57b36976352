package com.dorderix.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.logic.MessageManager;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.account.LoginActivity;
import com.dorderix.ui.share.SelectShareUrlActivity;

import org.junit.Test;

public class MsgTest extends AppTestBase {
	private static final String A = "13800000031", B = "13800000032";
	private static String a, gift;

	/**
	 * A took the register cards, made 17 small gifts, shared the 4002 card, then gave B (new) 5 of
	 * the 4001 card: 21 transactions of A, 19 share records, the newest one taken by B.
	 */
	private static void fixture() throws Exception {
		Api api = new Api(server);
		if (a == null) {
			a = api.register(A);
			api.call("ReceiveRegisterCard", "member_id", a, "card_template_ids", new String[] { "4001", "4002" });
			String card = api.cardOf(a, "4001");
			for (int i = 0; i < 17; i++) {
				api.call("GivingCard", "share_card_id", card, "share_unit_price", "0.1", "share_number", "1",
						"share_total_price", "0.1");
			}
			api.call("ShareCard", "share_card_id", api.cardOf(a, "4002"), "share_number", "2");
			gift = api.call("GivingCard", "share_card_id", card, "share_unit_price", "5", "share_number", "1",
					"share_total_price", "5").get("card_record_id").getAsString();
			api.call("GetShareCard", "member_id", api.register(B), "card_get_way", "60", "card_record_id", gift);
		}
	}

	private static View row(ListView list, int i) {
		waitFor("row " + i, () -> list.getChildCount() > i);
		return list.getChildAt(i);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Intent tap(ListView list, int i) {
		list.performItemClick(row(list, i), i, i);
		return started((Activity) list.getContext());
	}

	@Test
	public void messageCentreShowsUnreadCountsAndReadingAListClearsItsBadge() throws Exception {
		Api.login(null, null);
		MessageManager.getInstance().setUnreadMsgCount4System(2);
		MessageManager.getInstance().setUnreadMsgCount4Transaction(1);
		MessageManager.getInstance().setUnreadMsgCount4Share(3);
		MainActivity main = start(MainActivity.class);
		assertEquals("6", text(main, R.id.main_msg_unread));
		click(main, R.id.main_home_msg_view);
		Activity msg = follow(started(main));
		assertTrue(msg instanceof MsgActivity);
		assertEquals("消息", text(msg, R.id.title_name));
		assertEquals("2", text(msg, R.id.main_msg_system_unread));
		assertEquals("3", text(msg, R.id.main_msg_share_unread));
		assertEquals(View.VISIBLE, msg.findViewById(R.id.main_msg_transaction_unread).getVisibility());

		click(msg, R.id.main_msg_system_view);
		Activity list = follow(started(msg));
		assertTrue(list instanceof SystemMsgListActivity);
		assertEquals(View.INVISIBLE, msg.findViewById(R.id.main_msg_system_unread).getVisibility());
		assertEquals(View.VISIBLE, msg.findViewById(R.id.main_msg_share_unread).getVisibility());
		assertEquals("4", text(main, R.id.main_msg_unread));

		click(msg, R.id.main_msg_share_view);
		assertEquals(ShareMsgListActivity.class.getName(), started(msg).getComponent().getClassName());
		click(msg, R.id.main_msg_transaction_view);
		assertEquals(TrasactionMsgListActivity.class.getName(), started(msg).getComponent().getClassName());
	}

	@Test
	public void systemMessagesShowWithoutLoginOnOnePageAndRefresh() {
		Api.login(null, null);
		SystemMsgListActivity screen = start(SystemMsgListActivity.class);
		ListView list = screen.findViewById(R.id.system_msg_listview);
		assertEquals("系统维护通知", text(row(list, 0), R.id.system_msg_title));
		assertEquals("2024-03-05 18:00", text(row(list, 0), R.id.msg_time));
		assertEquals(3, list.getAdapter().getCount());
		AbPullToRefreshView pull = screen.findViewById(R.id.activity_push_listview);
		assertFalse(pull.isLoadMoreEnable());

		pull.headerRefreshing();
		waitFor("refresh", () -> "已刷新".equals(lastToast()) && list.getAdapter().getCount() == 3);
	}

	@Test
	public void transactionsArePagedAndOpenTheirDetail() throws Exception {
		fixture();
		Api.login(A, a);
		TrasactionMsgListActivity screen = start(TrasactionMsgListActivity.class);
		ListView list = screen.findViewById(R.id.trasaction_listview);
		View first = row(list, 0);
		assertEquals(20, list.getAdapter().getCount());
		String time = text(first, R.id.trasaction_time);
		assertEquals(time.substring(5, 10), text(first, R.id.trasaction_msg_date));
		assertEquals("小园茶餐厅-茶餐厅代金券", text(first, R.id.trasaction_msg_title));
		assertEquals("10元", text(first, R.id.trasaction_msg_price));
		AbPullToRefreshView pull = screen.findViewById(R.id.activity_push_listview);
		assertTrue(pull.isLoadMoreEnable());
		pull.footerLoading();
		waitFor("second page", () -> list.getAdapter().getCount() == 21);
		assertFalse(pull.isLoadMoreEnable());

		Activity detail = follow(tap(list, 0));
		assertTrue(detail instanceof TrasactionMsgDetailActivity);
		assertEquals("交易记录详情", text(detail, R.id.title_name));
		assertEquals("小园茶餐厅", text(detail, R.id.shop_name));
		assertEquals("10元", text(detail, R.id.price));
		assertEquals(time, text(detail, R.id.trasaction_time));
		assertEquals(A, text(detail, R.id.trasaction_user));
	}

	@Test
	public void transactionAndShareListsNeedALogin() {
		Api.login(null, null);
		assertEquals(LoginActivity.class.getName(), started(start(TrasactionMsgListActivity.class)).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(), started(start(ShareMsgListActivity.class)).getComponent().getClassName());
	}

	@Test
	public void shareRecordsOpenTheirDetailReceiversAndContinueSharing() throws Exception {
		fixture();
		Api.login(A, a);
		ShareMsgListActivity screen = start(ShareMsgListActivity.class);
		ListView list = screen.findViewById(R.id.share_listview);
		View first = row(list, 0);
		assertEquals(19, list.getAdapter().getCount());
		assertFalse(((AbPullToRefreshView) screen.findViewById(R.id.activity_push_listview)).isLoadMoreEnable());
		assertEquals("赠送", text(first, R.id.share_model));
		assertEquals("5元", text(first, R.id.share_msg_price));
		assertEquals(text(first, R.id.share_time).substring(5, 10), text(first, R.id.share_msg_date));
		assertEquals("共享", text(row(list, 1), R.id.share_model));

		Activity detail = follow(tap(list, 0));
		assertTrue(detail instanceof ShareMsgDetailActivity);
		assertEquals("赠送", text(detail, R.id.type));
		assertEquals("新人茶点券", text(detail, R.id.card_name).replaceFirst(".*-", ""));
		assertEquals("5元", text(detail, R.id.single_price));
		assertEquals("1", text(detail, R.id.shared_count));
		assertEquals("继续赠送", text(detail, R.id.share_continue));

		click(detail, R.id.share_detail_view);
		Intent receivers = started(detail);
		assertEquals(gift, receivers.getStringExtra("card_record_id"));
		Activity receiptors = follow(receivers);
		ListView people = receiptors.findViewById(R.id.receiptor_listview);
		assertEquals(B, text(row(people, 0), R.id.phonenumber));
		assertEquals(1, people.getAdapter().getCount());
		assertFalse(((AbPullToRefreshView) receiptors.findViewById(R.id.activity_push_listview)).isLoadMoreEnable());

		click(detail, R.id.share_continue);
		Intent share = started(detail);
		assertEquals(SelectShareUrlActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("share_link").endsWith("/share/" + gift));
		assertTrue(share.getStringExtra("share_msg_title").contains("点击领取"));
		assertTrue(detail.isFinishing());
	}
}
