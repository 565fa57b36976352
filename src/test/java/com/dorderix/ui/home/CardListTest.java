/*
 * Checks CardListActivity against the test server. It loads two official cards, a header pull
 * empties the adapter and then loads the cards again, and a row tap opens CardActivity with that
 * row's card id.
 */
package com.dorderix.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.ui.shop.CardActivity;

import org.junit.Test;

public class CardListTest extends AppTestBase {

	@Test
	public void officialCardsRefreshAndOpenTheCard() {
		CardListActivity list = start(CardListActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.shop_listview);
		// The cards arrive asynchronously, so the title and rows are read only after both have
		// loaded.
		waitFor("cards", () -> listView.getAdapter().getCount() == 2);
		assertEquals("限时秒杀", text(list, R.id.title_name));
		View row = adapterRow(listView, 0);
		assertEquals("100元全城通用储值卡在所有适用门店通用", text(row, R.id.item_card_detail));
		assertEquals("￥95", text(row, R.id.item_card_sell_price));
		assertEquals("￥100", text(row, R.id.item_card_cost_price));

		((AbPullToRefreshView) list.findViewById(R.id.activity_push_listview)).headerRefreshing();
		// A refresh clears the list straight away, so the count drops to 0 before the new page
		// arrives.
		assertEquals(0, listView.getAdapter().getCount());
		waitFor("cards again", () -> listView.getAdapter().getCount() == 2);

		// Row 1 is the second card, whose id is 2002.
		clickRow(listView, 1);
		Intent card = started(list);
		assertEquals(CardActivity.class.getName(), screen(card));
		assertEquals("2002", card.getExtras().getString("card_id"));
	}
}
