/*
 * Tests sharing a card through EditShareCardActivity, which editorOf opens from the card detail.
 * The number of people entered is checked on the client and confirmed in a dialog. It is then sent
 * to the server and followed by the link screen. A card with no balance left cannot be shared.
 */
package com.dorderix.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.ui.share.SelectShareUrlActivity;

import org.junit.Test;

public class ShareCardTest extends AppTestBase {

	private EditShareCardActivity editorOf(String card) throws Exception {
		MyCardDetailActivity d = myCardDetail(intent("card_id", card));
		click(d, R.id.card_detail_share_btn);
		return (EditShareCardActivity) follow(started(d));
	}

	@Test
	public void shareACardWithThreePeopleThenGetTheLinkToSend() throws Exception {
		String member = loggedIn();
		String card = buyCard(member, "1001", 1);
		EditShareCardActivity edit = editorOf(card);
		assertEquals("100", text(edit, R.id.price_count));
		assertFalse(edit.findViewById(R.id.share).isEnabled());

		// "00" enables the button because the field is not empty, but it counts as zero people,
		// which the click rejects with a toast.
		type(edit, R.id.people_count, "00");
		assertTrue(edit.findViewById(R.id.share).isEnabled());
		click(edit, R.id.share);
		assertEquals("亲，请输入正确的共享人数", lastToast());

		type(edit, R.id.people_count, "3");
		click(edit, R.id.share);
		assertEquals("共享此会员卡给 3 人", dialogText());
		confirm();
		waitFor("the link", () -> edit.isFinishing());
		Intent link = started(edit);
		assertEquals(SelectShareUrlActivity.class.getName(), screen(link));
		assertTrue(link.getStringExtra("share_link").contains("/share/"));
		// The server stores the share flag and the number of people, both read back as strings.
		assertEquals("1", cardInfo(card).get("is_share").getAsString());
		assertEquals("3", cardInfo(card).get("share_number").getAsString());
	}

	@Test
	public void cardWithoutBalanceCannotBeShared() throws Exception {
		String member = loggedIn();
		callServer("ReceiveRegisterCard", "member_id", member, "card_template_ids", new String[] { "4001" });
		String card = newestCard(member);
		// After the registration card has been given away, the editor keeps the button disabled,
		// and a click still explains why with a toast.
		give(card, "10", 1);
		EditShareCardActivity edit = editorOf(card);
		type(edit, R.id.people_count, "2");
		assertFalse(edit.findViewById(R.id.share).isEnabled());
		click(edit, R.id.share);
		assertEquals("亲，余额不足无法共享", lastToast());
	}
}
