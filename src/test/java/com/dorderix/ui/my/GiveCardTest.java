/*
 * Exercises giving a card away as a gift. The flow picks a card in CardsChooseActivity, enters a
 * count and unit price in EditPresentCardActivity, confirms, and lands on the share-link screen.
 * Another test has the server refuse a gift larger than the balance. The chooser only sets a
 * result and finishes, so the test passes that result back to the editor by hand with
 * handBackResult. The static lists helper reads the chooser's two pager pages, usable cards first
 * and unusable second, for every chooser test.
 */
package com.dorderix.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.ui.share.SelectShareUrlActivity;

import org.junit.Test;

public class GiveCardTest extends AppTestBase {

	@Test
	public void giveAChosenCardThenGetTheLinkToSend() throws Exception {
		String member = loggedIn();
		callServer("ReceiveRegisterCard", "member_id", member, "card_template_ids", new String[] { "4001" });
		String spent = newestCard(member);
		// Giving the registration card once moves it to the chooser's unusable page, which the
		// chooser checks below.
		give(spent, "10", 1);
		String card = buyCard(member, "1001", 1);

		EditPresentCardActivity edit = start(EditPresentCardActivity.class);
		assertFalse(edit.findViewById(R.id.share).isEnabled());
		click(edit, R.id.add_card);
		Intent choose = started(edit);
		// The chooser must be opened in give mode; the default of true makes the assertion fail if
		// the extra is missing.
		assertFalse(choose.getBooleanExtra("is_share", true));
		CardsChooseActivity chooser = (CardsChooseActivity) follow(choose);
		ListView[] lists = lists(chooser);
		waitFor("usable and unusable cards", () -> lists[0].getAdapter().getCount() == 1 && lists[1].getAdapter().getCount() == 1);
		assertEquals("新人茶点券", text(shownRow(lists[1], 0), R.id.card_name));
		clickRow(lists[0], 0);
		assertTrue(chooser.isFinishing());
		// The chooser reports the pick with GIVE_RESULT before it finishes, and the result is then
		// handed to the editor.
		assertEquals(CardsChooseActivity.GIVE_RESULT, shadowOf(chooser).getResultCode());
		handBackResult(chooser, edit, choose);

		assertEquals("茶餐厅储值卡", text(edit, R.id.card_name));
		assertEquals("100", text(edit, R.id.card_blance));
		type(edit, R.id.card_count, "2");
		// A count without a price keeps the share button disabled, and so does a price without a
		// count below.
		assertFalse("empty price", edit.findViewById(R.id.share).isEnabled());
		// Typed prices are cut to two decimals, so 10.555 shows as 10.55.
		type(edit, R.id.one_card_price, "10.555");
		assertEquals("10.55", text(edit, R.id.one_card_price));
		type(edit, R.id.card_count, "");
		assertFalse("empty count", edit.findViewById(R.id.share).isEnabled());
		type(edit, R.id.card_count, "2");
		type(edit, R.id.one_card_price, "10");
		// The total is count times unit price: 2 × 10 = 20.
		assertEquals("20", text(edit, R.id.total_price));
		click(edit, R.id.share);
		assertEquals("赠送  2张\n每张10元   总计20元", dialogText());
		confirm();
		waitFor("the link", () -> edit.isFinishing());
		Intent link = started(edit);
		assertEquals(SelectShareUrlActivity.class.getName(), screen(link));
		assertTrue(link.getStringExtra("share_link").contains("/share/"));
		assertTrue(link.getStringExtra("share_content").contains("每张10元"));
		// The card's balance of 100 drops by the 20 given, leaving 80 on the server.
		assertEquals("80", cardInfo(card).get("available_value").getAsString());
	}

	@Test
	public void serverRefusesAGiftOverTheBalance() throws Exception {
		String member = loggedIn();
		String card = buyCard(member, "1001", 1);
		MyCardDetailActivity d = myCardDetail(intent("card_id", card));
		click(d, R.id.card_detail_give_btn);
		EditPresentCardActivity edit = (EditPresentCardActivity) follow(started(d));
		assertEquals("茶餐厅储值卡", text(edit, R.id.card_name));
		type(edit, R.id.card_count, "2");
		// 2 × 60 = 120 is more than the balance of 100, yet the editor still sends it; the refusal
		// comes back as a toast and the balance stays at 100.
		type(edit, R.id.one_card_price, "60");
		click(edit, R.id.share);
		confirm();
		waitFor("the refusal", () -> edit.isFinishing());
		assertEquals("卡片余额不足", lastToast());
		assertEquals("100", cardInfo(card).get("available_value").getAsString());
	}

	@Test
	public void chooserPagerHoldsEachListOnce() throws Exception {
		loggedIn();
		CardsChooseActivity chooser = start(CardsChooseActivity.class);
		// Two children means each list page was added to the pager once.
		assertEquals(2, ((ViewGroup) chooser.findViewById(R.id.cads_viewpager)).getChildCount());
	}

	@Test
	public void aRecycledRowShowsTheNextCardsDiscount() throws Exception {
		String member = loggedIn();
		buyCard(member, "1002", 1);
		buyCard(member, "1001", 1);
		ListView usable = lists(start(CardsChooseActivity.class))[0];
		waitFor("cards", () -> usable.getAdapter().getCount() == 2);
		// The test does not rely on row order, so it first finds which position holds the card
		// without a discount.
		int noDiscount = "下午茶次卡".equals(rowText(usable, 0, R.id.card_name)) ? 0 : 1;
		// The other card's row is rendered into the view returned for the no-discount card, so
		// reusing a convertView must reset the discount text and make its view visible.
		View row = usable.getAdapter().getView(1 - noDiscount, usable.getAdapter().getView(noDiscount, null, usable), usable);
		assertEquals("9", text(row, R.id.discount));
		assertEquals(View.VISIBLE, row.findViewById(R.id.discount_view).getVisibility());
	}

	/**
	 * Expects the usable page at child 0 and the unusable page at child 1, each holding a
	 * cards_choose_listview.
	 */
	static ListView[] lists(CardsChooseActivity chooser) {
		android.view.ViewGroup pager = chooser.findViewById(R.id.cads_viewpager);
		return new ListView[] { (ListView) pager.getChildAt(0).findViewById(R.id.cards_choose_listview),
				(ListView) pager.getChildAt(1).findViewById(R.id.cards_choose_listview) };
	}
}
