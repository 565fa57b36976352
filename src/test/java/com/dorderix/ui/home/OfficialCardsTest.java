/*
 * Tests OfficialCardsActivity, the gallery of official cards that opens when it gets the
 * OfficialCard extra. The tests cover each card's name and balance, the shop pictures, map, call
 * and buy actions, how a recycled card view picks up the discount, and the closing when the extra
 * is missing. The adapter shows the first card at position 200 and the second at 201, matching the
 * 1/2 and 2/2 counter.
 */
package com.dorderix.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.ui.my.MyImageActivity;
import com.dorderix.ui.shop.CommonShopListActivity;
import com.dorderix.ui.shop.LocationActivity;
import com.dorderix.ui.shop.PayDetailActivity;
import com.dorderix.ui.shop.WaterfallActivity;

import org.junit.Test;

import java.util.List;

public class OfficialCardsTest extends AppTestBase {

	private static String name(Gallery gallery, int position) {
		// The view is built fresh from the adapter, not taken from the screen, so any position can
		// be read without scrolling.
		View card = gallery.getAdapter().getView(position, null, gallery);
		return ((TextView) card.findViewById(R.id.card_name)).getText() + " " + ((TextView) card.findViewById(R.id.blance)).getText();
	}

	@Test
	public void galleryShowsEachCardWithShopPicturesMapCallAndBuy() {
		OfficialCardsActivity cards = start(OfficialCardsActivity.class, intent("OfficialCard", "OfficialCard"));
		Gallery gallery = (Gallery) cards.findViewById(R.id.shop_cards_gallery);
		waitFor("first card", () -> "1/2".equals(text(cards, R.id.gallery_num)));
		assertEquals("全城通用储值卡 95元送5元", name(gallery, 200));
		assertEquals("美食通用卡 48元送2元", name(gallery, 201));
		assertEquals("平台官方", text(cards, R.id.title_name));
		assertEquals("现价：95元", text(cards, R.id.shop_card_real_pay_amount));
		assertEquals("全部适用门店 (5)", text(cards, R.id.shop_card_suit_shop_txt));
		click(cards, R.id.has_shop_list);
		// Tapping the suit-shop line passes the first card's template id, 2001.
		assertEquals("2001", started(cards).getStringExtra("card_template_id"));

		waitFor("pictures", () -> cards.findViewById(R.id.shop_picture_layout).getVisibility() == View.VISIBLE);
		GridView grid = (GridView) cards.findViewById(R.id.shop_picture_gridview);
		// Picture 1 opens MyImageActivity with all 3 pictures and position 1, while position 2
		// opens WaterfallActivity, as the whole picture layout does.
		clickRow(grid, 1);
		Intent image = started(cards);
		assertEquals(MyImageActivity.class.getName(), screen(image));
		assertEquals(3, ((List<?>) image.getSerializableExtra("list")).size());
		assertEquals(1, image.getIntExtra("position", -1));
		clickRow(grid, 2);
		assertEquals(WaterfallActivity.class.getName(), screen(started(cards)));
		assertEquals(WaterfallActivity.class.getName(), opens(cards, R.id.shop_picture_layout));

		click(cards, R.id.address_line);
		Intent map = started(cards);
		assertEquals(LocationActivity.class.getName(), screen(map));
		assertEquals("31.230416", map.getStringExtra("latitude"));
		assertEquals("全城通用", map.getStringExtra("shop_address"));
		// goToCall is called directly with a null view, the way a layout's onClick would call it,
		// and it starts a tel: intent.
		cards.goToCall(null);
		assertEquals("tel:400-800-1000", started(cards).getDataString());

		// Selecting 201 moves to the second card. Buy then passes that card's id, 2002, and its
		// price of 48.
		gallery.setSelection(201);
		waitFor("second card", () -> "2/2".equals(text(cards, R.id.gallery_num)));
		click(cards, R.id.buy);
		Intent buy = started(cards);
		assertEquals(PayDetailActivity.class.getName(), screen(buy));
		assertEquals("2002", buy.getStringExtra("card_id"));
		assertEquals("48", buy.getStringExtra(" real_pay_amount"));
		assertEquals("平台官方", buy.getStringExtra("shop_name"));
	}

	@Test
	public void aCardViewWithoutDiscountShowsTheDiscountOfTheNextCard() {
		OfficialCardsActivity cards = start(OfficialCardsActivity.class, intent("OfficialCard", "OfficialCard"));
		Gallery gallery = (Gallery) cards.findViewById(R.id.shop_cards_gallery);
		waitFor("first card", () -> "1/2".equals(text(cards, R.id.gallery_num)));
		// Only the second card's template gets a discount, so the first card stays without one.
		cards.dataList.get(1).getCard_template().setDiscount("9.5");
		View card = gallery.getAdapter().getView(200, null, gallery);
		assertEquals(View.GONE, card.findViewById(R.id.discount_view).getVisibility());
		// The view built for 200 is passed back in as the convertView for 201. It must show the
		// discount view with 9.5, so a recycled view does not keep the first card's hidden state.
		gallery.getAdapter().getView(201, card, gallery);
		assertEquals(View.VISIBLE, card.findViewById(R.id.discount_view).getVisibility());
		assertEquals("9.5", text(card, R.id.discount));
	}

	@Test
	public void withoutTheExtraItClosesWithAToast() {
		OfficialCardsActivity cards = start(OfficialCardsActivity.class);
		// The toast and the finish show up only after one idle second.
		idleSeconds(1);
		assertEquals("缺少必要的参数,请联系商家", lastToast());
		assertTrue(cards.isFinishing());
	}
}
