/*
 * Covers SelectShareUrlActivity and StatementListActivity. The first shows a share link as a QR
 * code and sends it by SMS, to a WeChat friend or timeline, or to the clipboard. The second lists
 * a member's income and spending. link() starts the share screen with fixed titles and content, so
 * each send path can be checked against known text. The statement tests set up a bought and given
 * card through the server, or run with no login at all.
 */
package com.dorderix.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.logic.LoginManager;
import com.dorderix.ui.account.LoginActivity;
import com.dorderix.ui.share.SelectShareUrlActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

public class ShareLinkAndStatementTest extends AppTestBase {

	private static SelectShareUrlActivity link(String url) {
		// The default SMS text for tests that only care about the link.
		return link(url, "送你一张卡：");
	}

	private static SelectShareUrlActivity link(String url, String smsText) {
		return start(SelectShareUrlActivity.class, intent("share_link", url, "share_msg_title", smsText, "share_friend_title", "快来领取",
				"share_content", "先到先得"));
	}

	@Test
	public void linkShowsAsQrCodeAndGoesBySmsWeChatOrClipboard() throws Exception {
		String url = server.getUrl() + "/share/30001";
		SelectShareUrlActivity s = link(url);
		// The QR code is rendered as a bitmap 400 pixels wide.
		assertEquals(400, ((BitmapDrawable) ((ImageView) s.findViewById(R.id.erweima_image)).getDrawable()).getBitmap().getWidth());

		click(s, R.id.share_duanxin);
		Intent sms = started(s);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("送你一张卡：" + url, sms.getStringExtra("sms_body"));
		click(s, R.id.share_weixin);
		// getLastRequest returns the request the click sent, and its scene tells a friend chat
		// apart from the timeline.
		SendMessageToWX.Req friend = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		assertEquals("快来领取", friend.message.title);
		click(s, R.id.share_pengyouquan);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.getLastRequest()).scene);
		click(s, R.id.share_copyurl);
		assertEquals(url, ((ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("已复制到剪切板", lastToast());
		click(s, R.id.back_btn);
		assertTrue(s.isFinishing());

		// the server's texts of a gift, a share and the recommendation: the SMS holds the link once
		String member = loggedIn();
		String card = buyCard(member, "1001", 1);
		// Each of the three replies carries its own link and short message, and every one goes
		// through the SMS path.
		for (JsonObject reply : new JsonObject[] { callServer("GivingCard", "share_card_id", card, "share_unit_price", "10",
				"share_number", 2, "share_total_price", "20"), callServer("ShareCard", "share_card_id", card, "share_number", 2),
				callServer("RecommendApp", "cashback_member_id", member) }) {
			String link = reply.get("share_link").getAsString();
			SelectShareUrlActivity screen = link(link, reply.get("short_message").getAsString());
			click(screen, R.id.share_duanxin);
			String body = started(screen).getStringExtra("sms_body");
			// The first index of the link must equal the body length minus the link length, so the
			// link appears once and at the very end; a short message that already held the link
			// would fail here.
			assertEquals(body, body.length() - link.length(), body.indexOf(link));
		}
	}

	@Test
	public void missingLinkIsRefusedAndBackBeforeSharingAsksFirst() {
		// A null link only shows a toast and leaves the screen open.
		SelectShareUrlActivity s = link(null);
		assertEquals("分享链接无效", lastToast());
		click(s, R.id.back_btn);
		// Leaving before anything was sent asks for confirmation first.
		assertEquals("确定放弃分享并返回？", dialogText());
		confirm();
		assertTrue(s.isFinishing());
	}

	@Test
	public void statementListsIncomeAndExpense() throws Exception {
		String member = loggedIn();
		String card = buyCard(member, "1001", 1);
		give(card, "10", 2);
		StatementListActivity s = start(StatementListActivity.class);
		ListView list = s.findViewById(R.id.statement_listview);
		// Two entries: the purchase of 100 and the gift of 2 × 10.
		waitFor("transactions", () -> list.getAdapter().getCount() == 2);
		assertEquals("茶餐厅储值卡-赠送", text(shownRow(list, 0), R.id.shop_name));
		// Newest first, so the gift of -20 comes before the purchase of +100.
		assertEquals("-20元", text(shownRow(list, 0), R.id.total_price));
		assertEquals("+100元", text(shownRow(list, 1), R.id.total_price));
	}

	@Test
	public void statementNeedsALogin() {
		StatementListActivity s = start(StatementListActivity.class);
		assertEquals(LoginActivity.class.getName(), screen(started(s)));
		// Cancelling the login finishes the statement screen, which has nothing to show without a
		// member.
		LoginManager.getInstance().sendLoginCancelCallBack(); // what the login screen's back does
		assertTrue(s.isFinishing());
	}
}
