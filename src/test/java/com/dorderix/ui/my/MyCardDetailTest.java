/*
 * Tests MyCardDetailActivity for bought cards. Each test waits for the shop pictures, checks the
 * balance, discount, address and share-reward texts, then clicks each action and reads the intent
 * it starts. Separate tests cover a picture-grid cell with no picture and recreating the photo
 * viewer. Another covers a shared card from the official shop whose flags pass to the share
 * editor. withPictures buys a card for the logged-in member and returns the screen once its
 * picture row is visible.
 */
package com.dorderix.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.ui.shop.CommonShopListActivity;
import com.dorderix.ui.shop.LocationActivity;
import com.dorderix.ui.shop.LocationsActivity;
import com.dorderix.ui.shop.PayDetailActivity;
import com.dorderix.ui.shop.ShareRewardDetailActivity;
import com.dorderix.ui.shop.WaterfallActivity;
import com.miratro.model.GetCardListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MyCardDetailTest extends AppTestBase {

	@Test
	public void detailShowsTheCardAndItsActionsOpenTheirScreens() throws Exception {
		String member = loggedIn();
		String card = buyCard(member, "1001", 1);
		MyCardDetailActivity d = myCardDetail(intent("card_id", card, "shop_name", "小园茶餐厅"));

		// The picture row becomes visible only after the detail has loaded, so waiting on it comes
		// before any text checks.
		waitFor("pictures", () -> d.findViewById(R.id.shop_picture_layout).getVisibility() == View.VISIBLE);
		assertEquals("100元", text(d, R.id.card_blance));
		assertEquals("9", text(d, R.id.card_discount));
		assertEquals("南京东路100号", text(d, R.id.shop_card_adress));
		assertEquals(View.VISIBLE, d.findViewById(R.id.has_fanxian_layout).getVisibility());
		assertEquals("免费赠送一张10元茶餐厅代金券", text(d, R.id.share_give_content));
		// While the share reward is still open, this text shows how many more people must take
		// part.
		assertEquals("还差1人", text(d, R.id.item_share_song_need_num));

		assertEquals(PresentListActivity.class.getName(), opens(d, R.id.give_layout));
		assertEquals(SharedListActivity.class.getName(), opens(d, R.id.share_layout));
		assertEquals(EditPresentCardActivity.class.getName(), opens(d, R.id.card_detail_give_btn));
		assertEquals(EditShareCardActivity.class.getName(), opens(d, R.id.card_detail_share_btn));
		assertEquals(WaterfallActivity.class.getName(), opens(d, R.id.shop_picture_layout));
		clickRow((GridView) d.findViewById(R.id.shop_picture_gridview), 1);
		Intent image = started(d);
		assertEquals(MyImageActivity.class.getName(), screen(image));
		// The clicked grid position is passed on, so the viewer opens on that picture; a missing
		// extra would read as the default 0 and fail.
		assertEquals(1, image.getIntExtra("position", 0));
		click(d, R.id.shop_card_adress);
		Intent map = started(d);
		assertEquals(LocationActivity.class.getName(), screen(map));
		assertEquals("南京东路100号", map.getStringExtra("shop_address"));
		click(d, R.id.call_img);
		assertEquals(Intent.ACTION_DIAL, started(d).getAction());
		click(d, R.id.share_give_layout);
		Intent reward = started(d);
		assertEquals(ShareRewardDetailActivity.class.getName(), screen(reward));
		assertEquals("3001", reward.getStringExtra("card_template_id"));
		click(d, R.id.banka);
		Intent pay = started(d);
		assertEquals(PayDetailActivity.class.getName(), screen(pay));
		assertEquals("1001", pay.getStringExtra("card_id"));
		assertEquals("90", pay.getStringExtra(" real_pay_amount"));
	}

	/**
	 * Opens the detail of a newly bought card of the given template and returns it only once the
	 * picture row is shown, so grid clicks hit loaded cells.
	 */
	private static MyCardDetailActivity withPictures(String templateId) throws Exception {
		MyCardDetailActivity d = myCardDetail(intent("card_id", buyCard(loggedIn(), templateId, 1)));
		waitFor("pictures", () -> d.findViewById(R.id.shop_picture_layout).getVisibility() == View.VISIBLE);
		return d;
	}

	@Test
	public void aCellWithoutAPictureOpensNothing() throws Exception {
		MyCardDetailActivity d = withPictures("1007");
		clickRow((GridView) d.findViewById(R.id.shop_picture_gridview), 1);
		// For this template the clicked cell has no picture, so the click starts nothing and
		// started returns null.
		assertNull(started(d));
	}

	@Test
	public void thePhotoViewerSurvivesRecreation() throws Exception {
		MyCardDetailActivity d = withPictures("1001");
		clickRow((GridView) d.findViewById(R.id.shop_picture_gridview), 1);
		// The viewer is built from the intent the detail screen started and then recreated, which
		// checks that the image is still shown after a configuration change.
		ActivityController<MyImageActivity> viewer = Robolectric.buildActivity(MyImageActivity.class, started(d)).setup();
		viewer.recreate();
		assertTrue(viewer.get().findViewById(R.id.my_image).isShown());
	}

	@Test
	public void sharedOfficialCardIsMarkedAndHandsItsFlagsToTheEditors() throws Exception {
		String member = loggedIn();
		String card = buyCard(member, "2001", 1);
		// The card is shared on the server before its detail opens, so the detail shows it as
		// shared.
		callServer("ShareCard", "share_card_id", card, "share_number", "2");
		MyCardDetailActivity d = myCardDetail(intent("card_id", card, "shop_name", "平台官方"));

		assertEquals(View.VISIBLE, d.findViewById(R.id.vip).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.gongxiang_zhu).getVisibility());
		click(d, R.id.card_detail_share_btn);
		// The card object handed to the share editor carries is_giving and is_share as the strings
		// "true".
		GetCardListModel.Card c = (GetCardListModel.Card) started(d).getSerializableExtra("card");
		assertEquals("true", c.getIs_giving());
		assertEquals("true", c.getIs_share());
		// For this card the address opens the multi-location list instead of a single map.
		assertEquals(LocationsActivity.class.getName(), opens(d, R.id.shop_card_adress));
		click(d, R.id.suit_shop_layout);
		Intent shops = started(d);
		assertEquals(CommonShopListActivity.class.getName(), screen(shops));
		assertEquals("2001", shops.getStringExtra("card_template_id"));
		// A bit test is used because other flags may be set beside FLAG_ACTIVITY_NEW_TASK.
		assertTrue((shops.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
