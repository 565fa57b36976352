/*
 * Exercises the shop side of the app against a BackendServer: the shop tab's category header and
 * shop list, category and common-template shop lists, a shop's card gallery with its pictures and
 * maps, card detail, and the advert web page. Most tests use the class-wide server. A test that
 * needs data the seed lacks calls own, which starts a fresh server, edits its seed and points
 * service.url at it. The @After method then points it back and stops that server. Screens are
 * reached by following the intents each screen starts.
 */
package com.dorderix.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.my.MyImageActivity;
import com.miratro.utils.multicolumnlistview.MultiColumnListView;

import org.junit.After;
import org.junit.Test;

import backend.BackendServer;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

public class ShopTest extends AppTestBase {
	private BackendServer own;

	/** Points the app at a server of the test's own, whose seed takes the changes (row id, field, value, ...). */
	private BackendServer own(String... changes) {
		own = BackendServer.start(0);
		// Changes come in threes (row id, field, value). For example, own("106", "latitude", "",
		// "106", "longitude", "") makes two edits, while a count that is not a multiple of three
		// overruns the array on the last group.
		for (int i = 0; i < changes.length; i += 3) {
			own.change(changes[i], changes[i + 1], changes[i + 2]);
		}
		// The seed is edited before the app is pointed here, so the app's first request already
		// sees the changes.
		System.setProperty("service.url", own.getUrl());
		return own;
	}

	@After
	public void backToTheClassServer() {
		// Tests that never called own leave service.url on the class server.
		// pullRefreshReloadsTheFirstPage restores it itself in its finally.
		if (own != null) {
			System.setProperty("service.url", server.getUrl());
			own.stop();
		}
	}

	@Test
	public void shopTabShowsCategoryPagesAndNearShopsAndOpensThem() throws Exception {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.bottom_view_msg);
		ListView list = (ListView) main.findViewById(R.id.mListView);
		// getCount includes header rows: one category header plus six shops makes 7, the same six
		// that shopsShowWithoutCategories sees with no header.
		waitFor("categories and shops", () -> list.getHeaderViewsCount() == 1 && list.getCount() == 7);
		AbSlidingPlayView header = (AbSlidingPlayView) adapterRow(list, 0);
		assertEquals(1, header.getCount());
		View page = header.getPage(0);
		assertEquals(View.VISIBLE, page.findViewById(R.id.lin_type_2).getVisibility());
		View tile = page.findViewById(R.id.item_type_5);
		assertEquals("酒店", text(tile, R.id.tv_type_name));
		// Tile 6 is INVISIBLE rather than GONE, so it keeps its place in the row while showing
		// nothing.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.item_type_6).getVisibility());

		// a pull reloads the first page in place of the rows shown
		AbPullToRefreshView pull = (AbPullToRefreshView) main.findViewById(R.id.mPullRefreshView);
		pull.headerRefreshing();
		// The refresh is over when row 0 is a new view object (the list was rebuilt, not appended
		// to), the count is back at 7, and load-more is off because six shops make less than a
		// page.
		waitFor("refresh", () -> adapterRow(list, 0) != header && list.getCount() == 7 && !pull.isLoadMoreEnable());
		assertFalse(pull.isLoadMoreEnable());
		clickRow(list, 0); // the header row outside a tile
		assertNull(started(main));

		page = ((AbSlidingPlayView) adapterRow(list, 0)).getPage(0);
		page.findViewById(R.id.item_type_1).performClick();
		Intent category = started(main);
		assertEquals(ShopListActivity.class.getName(), screen(category));
		// The first tile carries category id "1", which ShopListActivity below titles "美食" and
		// fills with two shops.
		assertEquals("1", category.getStringExtra("category_id"));

		String name = rowText(list, 1, R.id.item_shop_name);
		clickRow(list, 1);
		Intent shop = started(main);
		assertEquals(ShopCardsActivity.class.getName(), screen(shop));
		assertEquals(name, shop.getStringExtra("shop_name"));

		ShopListActivity shops = (ShopListActivity) follow(category);
		ListView rows = (ListView) shops.findViewById(R.id.shop_listview);
		waitFor("shops of the category", () -> rows.getCount() == 2);
		assertEquals("美食", text(shops, R.id.title_name));
		assertFalse(((AbPullToRefreshView) shops.findViewById(R.id.activity_push_listview)).isLoadMoreEnable());
		clickRow(rows, 0);
		assertEquals(ShopCardsActivity.class.getName(), screen(started(shops)));
	}

	@Test
	public void pullRefreshReloadsTheFirstPage() {
		BackendServer more = BackendServer.start(0);
		// Thirty more copies of the seed's hot shops, on a server of this test's own, make the
		// first page a full one. Its 31 rows are the category header plus 30 shops, which is why
		// load-more stays on afterwards.
		more.addHotShops(30);
		System.setProperty("service.url", more.getUrl());
		try {
			MainActivity main = start(MainActivity.class);
			click(main, R.id.bottom_view_msg);
			ListView list = (ListView) main.findViewById(R.id.mListView);
			waitFor("the first page", () -> list.getCount() == 31);
			AbPullToRefreshView pull = (AbPullToRefreshView) main.findViewById(R.id.mPullRefreshView);
			pull.headerRefreshing();
			// Child 0 of the pull view is its refresh header. It is shown while loading and hidden
			// once the reload is done, which is what the test waits on.
			View refreshHeader = pull.getChildAt(0);
			assertTrue(refreshHeader.isShown());
			waitFor("the refresh", () -> !refreshHeader.isShown());
			// After the reload the list holds the first page again, not the first page plus the
			// refreshed one.
			assertEquals(31, list.getCount());
			assertTrue(pull.isLoadMoreEnable());
		} finally {
			System.setProperty("service.url", server.getUrl());
			more.stop();
		}
	}

	@Test
	public void shopsShowWithoutCategories() {
		own().dropCategories();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.bottom_view_msg);
		ListView list = (ListView) main.findViewById(R.id.mListView);
		waitFor("shops", () -> list.getAdapter() != null && list.getCount() == 6);
		// With no categories the header row is left out altogether, so all 6 rows are shops.
		assertEquals(0, list.getHeaderViewsCount());
	}

	@Test
	public void emptyCategoryShowsNoShops() {
		// The title comes from the intent's category_name, and load-more turning off marks that
		// the empty page has arrived.
		ShopListActivity shops = start(ShopListActivity.class, intent("category_id", "5", "category_name", "酒店"));
		AbPullToRefreshView pull = (AbPullToRefreshView) shops.findViewById(R.id.activity_push_listview);
		waitFor("empty page", () -> !pull.isLoadMoreEnable());
		assertEquals(0, ((ListView) shops.findViewById(R.id.shop_listview)).getCount());
		assertEquals("酒店", text(shops, R.id.title_name));
	}

	@Test
	public void shopCardsShowTemplatesShopAndPicturesAndLeadOn() throws Exception {
		ShopCardsActivity cards = start(ShopCardsActivity.class, intent("shop_id", "101", "shop_name", "小园茶餐厅"));
		GridView pictures = (GridView) cards.findViewById(R.id.shop_picture_gridview);
		waitFor("templates and pictures", () -> "1/2".equals(text(cards, R.id.gallery_num)) && pictures.getAdapter() != null);
		assertEquals("小园茶餐厅", text(cards, R.id.title_name));
		assertEquals("南京东路100号", text(cards, R.id.shop_card_adress));
		assertEquals("现价：90元", text(cards, R.id.shop_card_real_pay_amount));
		assertEquals("全单9折，可多次使用", text(cards, R.id.shop_card_discount_description));
		assertEquals("购卡返现5%", text(cards, R.id.shop_card_fanxian));
		// a template of this shop only: no list of shops
		assertEquals("仅限本店使用", text(cards, R.id.shop_card_suit_shop_txt));
		// A shop-only template hides the arrow to a shop list. A common template instead reads
		// "全部适用门店 (5)", and has_shop_list opens the list.
		assertEquals(View.GONE, cards.findViewById(R.id.has_shop_right_icon).getVisibility());
		assertEquals(View.VISIBLE, cards.findViewById(R.id.share_song_layout).getVisibility());
		assertEquals(View.VISIBLE, cards.findViewById(R.id.shop_picture_layout).getVisibility());

		((Gallery) cards.findViewById(R.id.shop_cards_gallery)).setSelection(201);
		waitFor("second card", () -> "2/2".equals(text(cards, R.id.gallery_num)));
		click(cards, R.id.buy);
		Intent buy = started(cards);
		assertEquals(PayDetailActivity.class.getName(), screen(buy));
		// The buy intent carries the selected template 1002, not the first one. It has price 150
		// and units "20", the units value BackendServer prints as 次.
		assertEquals("1002", buy.getStringExtra("card_id"));
		assertEquals("150", buy.getStringExtra(" real_pay_amount"));
		assertEquals("20", buy.getStringExtra("units"));
		assertEquals("小园茶餐厅", buy.getStringExtra("shop_name"));

		click(cards, R.id.call_img);
		assertEquals("tel:021-63210001", started(cards).getDataString());
		click(cards, R.id.address_line);
		Intent map = started(cards);
		assertEquals(LocationActivity.class.getName(), screen(map));
		LocationActivity location = (LocationActivity) follow(map);
		List<Marker> markers = ((MapView) location.findViewById(R.id.map)).getMap().getMapScreenMarkers();
		// A single shop's address opens LocationActivity with one marker titled with the shop's
		// name, while a common template opens LocationsActivity instead.
		assertEquals(1, markers.size());
		assertEquals("小园茶餐厅", markers.get(0).getTitle());

		// the third cell opens the wall of all pictures, a picture there the pager at it
		clickRow(pictures, 2);
		// Cell 2 opens the wall, which lists all 4 of the shop's pictures.
		WaterfallActivity wall = (WaterfallActivity) follow(started(cards));
		MultiColumnListView columns = (MultiColumnListView) wall.findViewById(R.id.list);
		assertEquals(4, columns.getCount());
		// Position and id are both 3, the last picture, and the pager must open at that index
		// among the 4.
		columns.performItemClick(columns.getItemView(3), 3, 3);
		MyImageActivity pager = (MyImageActivity) follow(started(wall));
		android.support.v4.view.ViewPager viewPager = (android.support.v4.view.ViewPager) pager.findViewById(R.id.viewPager);
		assertEquals(4, viewPager.getAdapter().getCount());
		assertEquals(3, viewPager.getCurrentItem());
		pager.findViewById(R.id.my_image).performClick();
		assertTrue(pager.isFinishing());
		clickRow(pictures, 1);
		// Cell 1 starts a screen with position 1, the index of the clicked picture.
		assertEquals(1, started(cards).getIntExtra("position", -1));
	}

	@Test
	public void aPictureCellWithoutAPictureOpensNothing() {
		ShopCardsActivity cards = start(ShopCardsActivity.class, intent("shop_id", "106"));
		GridView pictures = (GridView) cards.findViewById(R.id.shop_picture_gridview);
		waitFor("pictures", () -> pictures.getAdapter() != null);
		// Cell 1 of shop 106 holds no picture, and clicking it must start no screen at all.
		clickRow(pictures, 1);
		assertNull(started(cards));
	}

	@Test
	public void templateWithoutDescriptionShowsNoneOfTheOther() {
		// Only template 1002 loses its description. The first card keeps its own text and the
		// second shows the fallback, so the text is set for each card rather than carried over
		// from the one before.
		own("1002", "description", "");
		ShopCardsActivity cards = start(ShopCardsActivity.class, intent("shop_id", "101"));
		waitFor("templates", () -> "1/2".equals(text(cards, R.id.gallery_num)));
		assertEquals("全单9折，可多次使用", text(cards, R.id.shop_card_discount_description));
		((Gallery) cards.findViewById(R.id.shop_cards_gallery)).setSelection(201);
		waitFor("second card", () -> "2/2".equals(text(cards, R.id.gallery_num)));
		assertEquals("暂无优惠说明", text(cards, R.id.shop_card_discount_description));
	}

	@Test
	public void cityWideShopWithoutTemplatesOpensItsMap() {
		// Shop 105 gets the city-wide address and template 1006 a blank kind. The address row then
		// opens LocationsActivity rather than LocationActivity.
		own("105", "address", "全城通用", "1006", "kind", "");
		ShopCardsActivity cards = start(ShopCardsActivity.class, intent("shop_id", "105"));
		waitFor("the shop", () -> "全城通用".equals(text(cards, R.id.shop_card_adress)));
		click(cards, R.id.address_line);
		assertEquals(LocationsActivity.class.getName(), screen(started(cards)));
	}

	@Test
	public void countCardWithoutPaidAmountShows() {
		// With card 1004's real_pay_amount blank, both the card screen and shop 103's gallery row
		// show the count "5次" in its place.
		own("1004", "real_pay_amount", "");
		CardActivity card = start(CardActivity.class, intent("card_id", "1004"));
		waitFor("the card", () -> "5次".equals(text(card, R.id.card_price)));
		ShopCardsActivity cards = start(ShopCardsActivity.class, intent("shop_id", "103"));
		Gallery gallery = (Gallery) cards.findViewById(R.id.shop_cards_gallery);
		waitFor("the template", () -> gallery.getAdapter() != null);
		assertEquals("5次", rowText(gallery, 0, R.id.blance));
	}

	@Test
	public void mapOfACardLeavesOutAShopWithoutCoordinates() {
		// Template 2001 covers 5 shops, as the common template test shows. With shop 106's
		// coordinates blank only 4 markers remain, and the last still opens its shop by name.
		own("106", "latitude", "", "106", "longitude", "");
		LocationsActivity map = start(LocationsActivity.class, intent("card_template_id", "2001"));
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		waitFor("markers", () -> aMap.getMapScreenMarkers().size() == 4);
		Marker last = aMap.getMapScreenMarkers().get(3);
		aMap.performInfoWindowClick(last);
		assertEquals(last.getTitle(), started(map).getStringExtra("shop_name"));
	}

	@Test
	public void commonTemplateListsItsShopsAndMapsThem() throws Exception {
		ShopCardsActivity cards = start(ShopCardsActivity.class, intent("shop_id", "100"));
		waitFor("templates", () -> "1/2".equals(text(cards, R.id.gallery_num)));
		// "(5)" is the number of shops template 2001 is valid in, which the list and the map below
		// must match.
		assertEquals("全部适用门店 (5)", text(cards, R.id.shop_card_suit_shop_txt));
		click(cards, R.id.has_shop_list);
		Intent common = started(cards);
		assertEquals("2001", common.getStringExtra("card_template_id"));
		click(cards, R.id.address_line);
		assertEquals(LocationsActivity.class.getName(), screen(started(cards)));

		CommonShopListActivity shops = (CommonShopListActivity) follow(common);
		ListView list = (ListView) shops.findViewById(R.id.common_shop_listview);
		waitFor("shops", () -> list.getCount() == 5);
		assertFalse(((AbPullToRefreshView) shops.findViewById(R.id.activity_push_listview)).isLoadMoreEnable());
		// Row 4 is the last shop. Marker 4 on the map below must open the same shop_id, so list
		// order and marker order agree.
		clickRow(list, 4);
		Intent shop = started(shops);
		assertEquals(ShopCardsActivity.class.getName(), screen(shop));
		click(shops, R.id.right_more_btn);
		LocationsActivity map = (LocationsActivity) follow(started(shops));
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		waitFor("markers", () -> aMap.getMapScreenMarkers().size() == 5);
		Marker marker = aMap.getMapScreenMarkers().get(4);
		aMap.performInfoWindowClick(marker);
		Intent opened = started(map);
		assertEquals(ShopCardsActivity.class.getName(), screen(opened));
		assertEquals(shop.getStringExtra("shop_id"), opened.getStringExtra("shop_id"));
		assertEquals(marker.getTitle(), opened.getStringExtra("shop_name"));
	}

	@Test
	public void locationWithoutAddressSaysSo() {
		// A blank latitude stops the screen from placing a marker, and only the toast is checked.
		start(LocationActivity.class, intent("shop_name", "小园茶餐厅", "latitude", ""));
		assertEquals("商家暂未上传地址", lastToast());
	}

	@Test
	public void cardDetailShowsTemplateAndLeadsToPicturesShopsAndBuy() throws Exception {
		CardActivity card = start(CardActivity.class, intent("card_id", "1001"));
		waitFor("card and pictures", () -> card.findViewById(R.id.shop_picture_layout).getVisibility() == View.VISIBLE);
		assertEquals("茶餐厅储值卡", text(card, R.id.card_name));
		// Card 1001 sells for 90 against a face value of 100, as PayDetailActivity shows in
		// BuyTest. So 100 − 90 gives the 送10元, and 90/100 gives the discount 9.
		assertEquals("90元送10元", text(card, R.id.card_price));
		assertEquals("现价：90元", text(card, R.id.selling_price));
		assertEquals("9", text(card, R.id.card_discount));
		assertEquals("当前店铺可用", text(card, R.id.shop_card_suit_shop_txt));
		assertEquals("小园茶餐厅", text(card, R.id.title_name));
		click(card, R.id.shop_picture_layout);
		assertEquals(WaterfallActivity.class.getName(), screen(started(card)));
		click(card, R.id.pay_btn);
		Intent buy = started(card);
		assertEquals(PayDetailActivity.class.getName(), screen(buy));
		// The buy intent takes the current price 90 under the space-led " real_pay_amount" key.
		assertEquals("90", buy.getStringExtra(" real_pay_amount"));

		CardActivity common = start(CardActivity.class, intent("card_id", "2001"));
		waitFor("common card", () -> text(common, R.id.shop_card_suit_shop_txt).equals("全部适用门店 (5)"));
		click(common, R.id.has_shop_list);
		assertEquals(CommonShopListActivity.class.getName(), screen(started(common)));

		// An unknown id gets the server's refusal toast, and the screen stays open.
		start(CardActivity.class, intent("card_id", "9999"));
		waitFor("refusal", () -> "获取卡片详情失败，请重试".equals(lastToast()));
		CardActivity none = start(CardActivity.class, intent("card_id", ""));
		// The empty-id screen does not close at once, so a second of idle time passes before
		// isFinishing is read.
		idleSeconds(1);
		assertTrue(none.isFinishing());
		assertEquals("没有找到会员卡", lastToast());
		WaterfallActivity wall = start(WaterfallActivity.class);
		assertTrue(wall.isFinishing());
		assertEquals("无可浏览的图片", lastToast());
	}

	@Test
	public void advertPageOpensFromTheBannerAndGoesBackThroughItsLinks() throws Exception {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.bottom_view_share);
		ListView feed = (ListView) main.findViewById(R.id.friend_circle_listview);
		AbSlidingPlayView banner = (AbSlidingPlayView) adapterRow(feed, 0).findViewById(R.id.home_play_view);
		waitFor("adverts", () -> banner.getCount() > 0);
		banner.getPage(0).performClick();
		HtmlActivity html = (HtmlActivity) follow(started(main));
		assertEquals("新用户注册有礼", text(html, R.id.title_name));
		android.webkit.WebView web = (android.webkit.WebView) html.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(server.getUrl() + "/pages/new_user.html", shadow.getLastLoadedUrl());
		String link = server.getUrl() + "/pages/cashback.html";
		// Returning true keeps the link inside this WebView: the client loads it itself, as
		// getLastLoadedUrl then shows.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadow.getLastLoadedUrl());
		// the page history that a WebView keeps of the two pages
		shadow.pushEntryToHistory(server.getUrl() + "/pages/new_user.html");
		shadow.pushEntryToHistory(link);
		// With two history entries the view can go back, so back steps the page back once and the
		// key is consumed instead of closing the activity.
		assertTrue(html.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(html.isFinishing());
		String apk = "https://www.example.com/app.apk";
		// A download is handed on through an intent whose data is the file's URL.
		shadow.getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
		assertEquals(apk, started(html).getDataString());

		assertTrue(start(HtmlActivity.class).isFinishing());
	}
}
