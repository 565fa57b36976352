/*
 * Tests the home tab of MainActivity: the hot shop list paged by scrolling, the advert pager, the
 * card strip, the quick buttons, and the unread badge fed by MessageManager. moreHotShops adds
 * shops to the shared test server once, before any test runs, so the first page holds 10 shops and
 * the second holds 2. The tests read views by id only after waitFor lets the asynchronous loads
 * finish.
 */
package com.dorderix.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ab.view.pullview.AbListViewFooter;
import com.ab.view.sliding.AbSlidingPlayView;
import com.dorderix.AppTestBase;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.logic.MessageManager;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.msg.MsgActivity;
import com.dorderix.ui.search.SearchActivity;
import com.dorderix.ui.shop.CardActivity;
import com.dorderix.ui.shop.HtmlActivity;
import com.dorderix.ui.shop.ShopCardsActivity;
import com.dorderix.view.MyScrollView;
import com.miratro.model.GetAdvertiseShopAndCardListModel;

import org.junit.BeforeClass;
import org.junit.Test;

public class HomeTabTest extends AppTestBase {

	@BeforeClass
	public static void moreHotShops() {
		server.addHotShops(8); // 12 hot shops: two pages of 10
	}

	private static LinearLayout shops(MainActivity main) {
		return (LinearLayout) main.findViewById(R.id.shop_list);
	}

	private static String footer(MainActivity main) {
		// The footer text shows the paging state: more to load, loading, or no more.
		return ((AbListViewFooter) main.findViewById(R.id.footer_view)).getFooterView().getText().toString();
	}

	@Test
	public void hotShopsNearestFirstPageAsTheScrollReachesTheBottom() {
		// The location is set before start so that the first request sorts shops by their distance
		// from this point.
		MyApplication.latitude = "31.232"; // at 星光影城
		MyApplication.longitude = "121.476";
		MainActivity main = start(MainActivity.class);
		// The coordinates are reset right after start, so only this screen's first request sees
		// them and later tests don't inherit them.
		MyApplication.latitude = MyApplication.longitude = "0";
		waitFor("first page", () -> shops(main).getChildCount() == 10);
		assertEquals("加载更多", footer(main));
		View row = shops(main).getChildAt(0);
		assertEquals("星光影城", text(row, R.id.item_shop_name));
		// 0.0km is expected because the nearest shop lies at the coordinates set above.
		assertEquals("0.0km", text(row, R.id.distance));

		MyScrollView scroll = (MyScrollView) main.findViewById(R.id.home_scrollview);
		// Scrolling far past the end clamps to the bottom, which asks for the next page; the
		// footer switches to its loading text at once.
		scroll.scrollTo(0, 100000);
		assertEquals("正在加载...", footer(main));
		waitFor("second page", () -> shops(main).getChildCount() == 12);
		assertEquals("没有更多了", footer(main));
		// The test waits for layout so that the next scrolls measure the full height of all 12
		// rows.
		waitFor("layout", () -> !scroll.isLayoutRequested());
		scroll.scrollTo(0, 0);
		scroll.scrollTo(0, 100000); // the bottom again: no request past the last page
		// A scrollY above zero proves the bottom was reached again; the footer still reads "no
		// more", because no request is made past the last page.
		assertTrue(scroll.getScrollY() > 0);
		assertEquals("没有更多了", footer(main));

		// Child 11 is the last shop of the second page.
		shops(main).getChildAt(11).performClick();
		assertEquals(ShopCardsActivity.class.getName(), screen(started(main)));
	}

	@Test
	public void advertsCardsQuickButtonsAndBadge() {
		MainActivity main = start(MainActivity.class);
		AbSlidingPlayView play = (AbSlidingPlayView) main.findViewById(R.id.home_play_view);
		LinearLayout cards = (LinearLayout) main.findViewById(R.id.horizontal_listview);
		// Both loads must have landed: 4 advert pages and 2 cards.
		waitFor("adverts and cards", () -> play.getCount() == 4 && cards.getChildCount() == 2);

		// Advert page 0 opens HtmlActivity with the advert object, page 1 opens shop 101, and page
		// 2 opens CardActivity with card 2001.
		play.getPage(0).performClick();
		Intent html = started(main);
		assertEquals(HtmlActivity.class.getName(), screen(html));
		assertEquals("新用户注册有礼", ((GetAdvertiseShopAndCardListModel.Advertise) html.getSerializableExtra("advertise")).getAdvertise_name());
		play.getPage(1).performClick();
		assertEquals("101", started(main).getStringExtra("shop_id"));
		play.getPage(2).performClick();
		Intent card = started(main);
		assertEquals(CardActivity.class.getName(), screen(card));
		assertEquals("2001", card.getExtras().getString("card_id"));

		View first = cards.getChildAt(0);
		assertEquals("￥ 95", text(first, R.id.sell_price));
		assertEquals("送 5", text(first, R.id.gift_price));
		cards.getChildAt(1).performClick();
		assertEquals("2002", started(main).getExtras().getString("card_id"));

		click(main, R.id.icon_1);
		assertEquals("OfficialCard", started(main).getStringExtra("OfficialCard"));
		// These are parallel arrays: buttons[i] must open screens[i], so any new entry has to be
		// added to both at the same index.
		int[] buttons = { R.id.more, R.id.home_banka, R.id.home_paycode, R.id.main_home_msg_view, R.id.search_layout };
		Class<?>[] screens = { CardListActivity.class, ZhuanQianActivity.class, PayCodeActivity.class, MsgActivity.class, SearchActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(screens[i].getName(), opens(main, buttons[i]));
		}

		View badge = main.findViewById(R.id.main_msg_unread);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		// The badge is checked only after sendReadStateCallBack, the call whose listeners update
		// it.
		MessageManager.getInstance().setUnreadMsgCount4System(3);
		MessageManager.getInstance().sendReadStateCallBack();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", text(main, R.id.main_msg_unread));
		MessageManager.getInstance().setUnreadMsgCount4System(0);
		MessageManager.getInstance().sendReadStateCallBack();
		// A count of zero hides the badge again, and it becomes INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}
}
