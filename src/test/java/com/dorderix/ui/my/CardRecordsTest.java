/*
 * Drives the gift-history and share-history screens against the test server. giveAndShare builds a
 * card with one gift and one share already claimed by a newly registered friend. Each test then
 * opens a history screen for that card and waits for the tab counts, which arrive asynchronously.
 * It then checks rows on the pager's two pages. The fields friendPhone and card are set only by
 * giveAndShare, so it must run before any assertion that reads them.
 */
package com.dorderix.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.ui.share.SelectShareUrlActivity;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CardRecordsTest extends AppTestBase {

	/**
	 * Filled in by giveAndShare and still null in tests that don't call it.
	 */
	private String friendPhone, card;

	/** A card given to two friends and shared with two; one friend takes a gift and a share. */
	private void giveAndShare() throws Exception {
		String member = loggedIn();
		card = buyCard(member, "1001", 1);
		// Two gift units of 10 each; the friend claims one below, which is why the history shows
		// one given and one unclaimed.
		String gift = give(card, "10", 2);
		// A share for two people; the friend's claim leaves one place open, matching the unclaimed
		// count of one on the share screen.
		String share = callServer("ShareCard", "share_card_id", card, "share_number", "2").get("card_record_id").getAsString();
		friendPhone = newPhone();
		String friend = register(friendPhone);
		// Each claim passes its own card_get_way value together with the record it takes, the gift
		// first and the share second.
		callServer("GetShareCard", "member_id", friend, "card_record_id", gift, "card_get_way", "30");
		callServer("GetShareCard", "member_id", friend, "card_record_id", share, "card_get_way", "40");
	}

	/**
	 * Finds the list with the given id inside the i-th child of order_viewpager; this only works
	 * while each page is added to the pager exactly once, which historyPagersHoldEachListOnce
	 * checks.
	 */
	private static ListView page(Activity screen, int i, int list) {
		return (ListView) ((ViewGroup) screen.findViewById(R.id.order_viewpager)).getChildAt(i).findViewById(list);
	}

	@Test
	public void giveHistoryShowsTakenAndUnclaimedGiftsAndResendsALink() throws Exception {
		giveAndShare();
		PresentListActivity p = start(PresentListActivity.class, intent("card_id", card));
		// The tab counts come from a server request, so the test waits for the first tab before
		// reading any other view.
		waitFor("gifts", () -> "已赠送(1)".equals(text(p, R.id.tag_1)));
		assertEquals("未领取(1)", text(p, R.id.tag_2));
		ListView taken = page(p, 0, R.id.distribution_listview);
		assertEquals(friendPhone, text(shownRow(taken, 0), R.id.phonenumber));
		assertEquals("10元", text(shownRow(taken, 0), R.id.price));
		ListView unclaimed = page(p, 1, R.id.undistribution_listview);
		assertEquals(" x 1", text(shownRow(unclaimed, 0), R.id.count));
		shownRow(unclaimed, 0).findViewById(R.id.present).performClick();
		Intent link = started(p);
		assertEquals(SelectShareUrlActivity.class.getName(), screen(link));
		assertTrue(link.getStringExtra("share_link").contains("/share/"));
	}

	@Test
	public void historyPagersHoldEachListOnce() throws Exception {
		PresentListActivity p = start(PresentListActivity.class, intent("card_id", "1"));
		// Exactly two children means each list page was added once; a duplicate page would raise
		// this count and shift the indexes page() relies on.
		assertEquals(2, ((ViewGroup) p.findViewById(R.id.order_viewpager)).getChildCount());
		SharedListActivity s = start(SharedListActivity.class, intent("card_id", "1"));
		assertEquals(2, ((ViewGroup) s.findViewById(R.id.order_viewpager)).getChildCount());
	}

	@Test
	public void shareHistoryTurnsAFriendsShareOffAndSurvivesAFailedRequest() throws Exception {
		giveAndShare();
		SharedListActivity s = start(SharedListActivity.class, intent("card_id", card));
		waitFor("shares", () -> "已共享(1)".equals(text(s, R.id.tag_1)));
		assertEquals("未领取(1)", text(s, R.id.tag_2));
		ListView people = page(s, 0, R.id.distribution_listview);
		assertEquals(friendPhone, text(shownRow(people, 0), R.id.phonenumber));
		ToggleButton toggle = (ToggleButton) shownRow(people, 0).findViewById(R.id.toggle_button);
		assertTrue(toggle.isToggleOn());

		toggle.performClick();
		// Turning a share off first asks for confirmation, and the message names the friend's
		// phone.
		assertTrue(dialogText().startsWith("确认关闭" + friendPhone));
		confirm();
		// The row is looked up again on every poll, because the list may rebind its rows once the
		// server answers.
		waitFor("closed", () -> !((ToggleButton) shownRow(people, 0).findViewById(R.id.toggle_button)).isToggleOn());

		// a failed open leaves the screen as it was
		System.setProperty("service.url", "http://127.0.0.1:1");
		// Pointing service.url at an unreachable local port makes the next request fail; finally
		// restores the test server's URL so later steps and tests still reach it.
		try {
			((ToggleButton) shownRow(people, 0).findViewById(R.id.toggle_button)).performClick();
			confirm();
			// The latest dialog after confirming is the wait indicator, and its closing marks the
			// end of the failed request.
			Dialog wait = ShadowDialog.getLatestDialog();
			waitFor("the failed request", () -> !wait.isShowing());
		} finally {
			System.setProperty("service.url", server.getUrl());
		}
		// The toggle stays off, because the attempt to turn it back on never succeeded.
		assertFalse(((ToggleButton) shownRow(people, 0).findViewById(R.id.toggle_button)).isToggleOn());
	}
}
