/*
 * Robolectric tests for the register-reward screens: NewRewardsActivity and its detail,
 * ShareRewardDetailActivity and ShareRewardsActivity, run against the test server through the
 * AppTestBase helpers. The gift-based tests share fixture(), which does its work only once per run
 * because the static id a stays set after the first call. All of those tests therefore see the
 * same giver A and receiver B. Tests log in before opening screens that need a member, and they
 * read views only after waitFor lets the asynchronous loads finish.
 */
package com.dorderix.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderix.AppTestBase;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.logic.http.RespModel.Resp_GetRewardCardTemplateInfo;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.home.ShareRewardsActivity;
import com.dorderix.ui.my.MyCardDetailActivity;
import com.dorderix.ui.shop.ShareRewardDetailActivity;
import com.dorderix.utils.ShareStringUtils;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RewardsTest extends AppTestBase {
	private static final String A = "13800000021", B = "13800000022";
	/**
	 * A's member id. It is null until fixture has run, and that null is what stops fixture from
	 * registering A a second time.
	 */
	private static String a;

	/** A took the register cards, gave B (new) 5 of the 4001 card, so A counts one receiver in group 1. */
	private static void fixture() throws Exception {
		if (a == null) {
			a = register(A);
			callServer("ReceiveRegisterCard", "member_id", a, "card_template_ids", new String[] { "4001", "4002" });
			// give returns the record id of the gift, and GetShareCard on the next line needs that
			// id to let B claim it.
			String record = give(cardOf(a, "4001"), "5", 1);
			// B is registered inline and its id is not kept, because the tests match B only by
			// phone number.
			callServer("GetShareCard", "member_id", register(B), "card_get_way", "60", "card_record_id", record);
		}
	}

	/** The dialog that shows, with that title. */
	private static Dialog dialogTitled(String title) {
		Dialog d = dialog();
		// Failing on a different title makes sure the later ok or cancel click lands on the
		// expected dialog.
		assertEquals(title, ((TextView) d.findViewById(R.id.pop_title)).getText().toString());
		return d;
	}

	private static NewRewardsActivity rewardsOf(String phone, String id) {
		login(phone, id);
		NewRewardsActivity screen = start(NewRewardsActivity.class);
		// Asking for row 2 up front makes sure the three-card list is ready before any test
		// touches rows 0 to 2.
		shownRow((ListView) screen.findViewById(R.id.card_listview), 2);
		return screen;
	}

	@Test
	public void pickTwoRewardCardsReceivesThemAndShowsCardsTab() throws Exception {
		String id = register("13800000011");
		// This flag is set beforehand so that the assertFalse at the end can prove that a
		// successful receive clears it.
		ShareStringUtils.setGetRewards(true);
		NewRewardsActivity screen = rewardsOf("13800000011", id);
		ListView list = screen.findViewById(R.id.card_listview);
		assertEquals("恭喜您获得2张纷卡新人奖励", text(screen, R.id.title));
		// The list has three rows although the title promises two cards, because the member picks
		// two of the three.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("美食联盟-新人茶点券", text(shownRow(list, 0), R.id.shop_name));
		assertEquals("10元", text(shownRow(list, 0), R.id.blance));
		assertEquals("1次", text(shownRow(list, 1), R.id.blance));

		// Two picks, made through check_btn on row 0 and select_card on row 1, reach the limit of
		// two. That raises the confirm dialog, and its ok sends the receive, after which the
		// screen finishes.
		shownRow(list, 0).findViewById(R.id.check_btn).performClick();
		assertEquals("还能再选1张卡片哦", text(screen, R.id.content));
		shownRow(list, 1).findViewById(R.id.select_card).performClick();
		dialogTitled("最多可选2张，已经选了2张卡券").findViewById(R.id.ok).performClick();
		waitFor("received", screen::isFinishing);

		assertEquals(MainActivity.class.getName(), screen(started(screen)));
		boolean cardsTab = false;
		// Any broadcast with the ACTION_CARD_INDEX action counts; the order and number of
		// broadcasts are not checked.
		for (Intent sent : shadowOf(MyApplication.getContext()).getBroadcastIntents()) {
			cardsTab |= "ACTION_CARD_INDEX".equals(sent.getAction());
		}
		assertTrue(cardsTab);
		assertFalse(ShareStringUtils.hasGetRewards());
		List<String> templates = new ArrayList<>();
		// The card package is read back from the server, so the test proves the receive really
		// happened and not just that the UI changed.
		for (JsonElement card : callServer("GetCardPackageList", "member_id", id, "current_page", "0", "page_size", "-1")
				.getAsJsonArray("data")) {
			templates.add(card.getAsJsonObject().get("card_template_id").getAsString());
		}
		// The list is sorted so the test does not depend on the server's order; natural string
		// order puts 4001 before 4002.
		templates.sort(null);
		assertEquals("[4001, 4002]", templates.toString());
	}

	@Test
	public void rewardChecksLoginEmptySubmitLimitSecondReceiveAndGiveUp() throws Exception {
		NewRewardsActivity out = start(NewRewardsActivity.class);
		// Without a login, the screen redirects to LoginActivity.
		assertEquals(LoginActivity.class.getName(), screen(started(out)));

		String id = register("13800000012");
		NewRewardsActivity screen = rewardsOf("13800000012", id);
		ListView list = screen.findViewById(R.id.card_listview);
		// Pressing ok with no card picked only shows a toast.
		click(screen, R.id.ok);
		assertEquals("请先选择卡片", lastToast());

		shownRow(list, 0).findViewById(R.id.check_btn).performClick();
		// Rows 0 and 2 reach the limit. Cancel closes the dialog but keeps both picks, so the
		// third pick on row 1 is refused with a toast rather than a dialog.
		shownRow(list, 2).findViewById(R.id.check_btn).performClick();
		dialogTitled("最多可选2张，已经选了2张卡券").findViewById(R.id.cancel).performClick();
		shownRow(list, 1).findViewById(R.id.check_btn).performClick();
		assertEquals("您最多只能选择2张卡片", lastToast());

		// the member took the reward meanwhile (another device): the server refuses the second receive
		callServer("ReceiveRegisterCard", "member_id", id, "card_template_ids", new String[] { "4003" });
		click(screen, R.id.ok);
		dialogTitled("最多可选2张，已经选了2张卡券").findViewById(R.id.ok).performClick();
		// The screen has to wait for the server's refusal to arrive as a toast, and it stays open
		// afterwards.
		waitFor("refusal", () -> "您已领取过新手礼包".equals(lastToast()));
		assertFalse(screen.isFinishing());

		// Back is delivered straight through onKeyDown, and the screen answers by asking the user
		// to confirm giving up the reward.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialogTitled("您要放弃注册奖励的卡券吗？").findViewById(R.id.ok).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rewardCardDetailShowsTemplateAndReceivers() throws Exception {
		fixture();
		NewRewardsActivity rewards = rewardsOf(A, a);
		shownRow((ListView) rewards.findViewById(R.id.card_listview), 0).findViewById(R.id.card_content_view).performClick();
		// follow opens the screen for the intent the tap started, so the detail's loads run as
		// they would in the app.
		Activity detail = follow(started(rewards));
		assertTrue(detail instanceof NewRewardDetailActivity);
		waitFor("template", () -> text(detail, R.id.card_name).length() > 0);
		assertEquals("奖励", text(detail, R.id.title_name));
		assertEquals("美食联盟", text(detail, R.id.shop_name));
		assertEquals("10元", text(detail, R.id.card_price));
		assertEquals("新用户注册礼", text(detail, R.id.card_details));
		assertEquals(View.GONE, detail.findViewById(R.id.card_discount_view).getVisibility());
		ListView receivers = detail.findViewById(R.id.reward_get_list);
		// The receivers layout only becomes visible once the receivers have loaded, so the test
		// waits on it before reading any rows.
		waitFor("receivers", () -> detail.findViewById(R.id.reward_get_list_layout).getVisibility() == View.VISIBLE);
		assertEquals(B, text(shownRow(receivers, 0), R.id.reward_get_list_tel));
		// There is exactly one receiver because fixture gave the card only to B.
		assertEquals(1, receivers.getAdapter().getCount());
	}

	@Test
	public void shareRewardDetailShowsRulesAndClaimers() throws Exception {
		fixture();
		login(A, a);
		// group_id 1 is the group in which fixture's gift counts A's one receiver. is_get_reward
		// true is what makes has_get_reward_img show.
		Intent intent = intent("card_template_id", "3001", "group_id", "1").putExtra("is_get_reward", true);
		ShareRewardDetailActivity detail = start(ShareRewardDetailActivity.class, intent);
		waitFor("rules", () -> text(detail, R.id.card_detail).length() > 0);
		assertTrue(text(detail, R.id.card_detail), text(detail, R.id.card_detail).contains("满1人即可再次获得一张10元茶餐厅代金券"));
		assertEquals("10元", text(detail, R.id.card_price));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.has_get_reward_img).getVisibility());
		LinearLayout claimers = detail.findViewById(R.id.reward_get_list_content);
		// Claimers are added as child views of a LinearLayout, not through an adapter, so they are
		// counted with getChildCount.
		waitFor("claimers", () -> claimers.getChildCount() == 1);
		assertEquals(B, text(claimers.getChildAt(0), R.id.reward_get_list_tel));
		// The 5元 shown here comes from the amount 5 that fixture gave to B.
		assertEquals("5元", text(claimers.getChildAt(0), R.id.reward_get_list_money));
	}

	@Test
	public void shareRewardsShowsRewardCardAndOpensTheMembersCard() throws Exception {
		fixture();
		login(A, a);
		ShareRewardsActivity popup = start(ShareRewardsActivity.class, intent("card_template_id", "3001"));
		waitFor("reward card", () -> text(popup, R.id.card_name).length() > 0);
		assertEquals("美食联盟", text(popup, R.id.shop_name));
		assertEquals("茶餐厅代金券", text(popup, R.id.card_name));
		click(popup, R.id.chakan);
		Intent open = started(popup);
		assertEquals(MyCardDetailActivity.class.getName(), screen(open));
		// The card id opened must be A's own card of template 3001, as the server reports it.
		assertEquals(cardOf(a, "3001"), open.getStringExtra("card_id"));
		assertEquals("美食联盟", open.getStringExtra("shop_name"));
		click(popup, R.id.close_btn);
		assertTrue(popup.isFinishing());

		// Started without any extra, the popup finishes at once.
		assertTrue(start(ShareRewardsActivity.class).isFinishing());
	}

	@Test
	public void aRewardCardWithoutAGroupOpensTheCard() {
		// The info is built locally, with an empty CardTemplate, card id 7 and no group. chakan
		// must still open the card with that id, and no server call is needed.
		Resp_GetRewardCardTemplateInfo info = new Resp_GetRewardCardTemplateInfo();
		info.setCard_template(info.new CardTemplate());
		info.setCard_id("7");
		Intent intent = new Intent();
		intent.putExtra("rewardCardTemplateInfo", info);
		ShareRewardsActivity popup = start(ShareRewardsActivity.class, intent);
		click(popup, R.id.chakan);
		assertEquals("7", started(popup).getStringExtra("card_id"));
	}
}
