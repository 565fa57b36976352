/*
 * Checks the card tab of the main screen: the member header, the count and rows of the member's
 * cards, and the screens the header opens. It also checks how the tab reloads after a login and
 * after switching tabs. Cards are created through server calls before the activity starts. Any
 * view that depends on a response is read only after waitFor sees the card count change.
 */
package com.dorderix.ui.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.logic.UserManager;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.account.Accounts;
import com.dorderix.ui.account.LoginActivity;
import com.dorderix.ui.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CardsTabTest extends AppTestBase {

	@Test
	public void cardsTabShowsMemberHeaderAndCardsAndOpensACard() throws Exception {
		String member = loggedIn();
		// Two registration cards plus the bought card below make up the three cards the tab
		// counts.
		callServer("ReceiveRegisterCard", "member_id", member, "card_template_ids", new String[] { "4001", "4002" });
		String card = buyCard(member, "1001", 1);

		MainActivity main = start(MainActivity.class);
		click(main, R.id.bottom_view_card);
		waitFor("cards", () -> "(3)".equals(text(main, R.id.my_card_count_tv)));
		assertEquals(UserManager.getUserPhone(), text(main, R.id.tv_phonenumber));
		assertEquals("0", text(main, R.id.tv_account));
		assertEquals(StatementListActivity.class.getName(), opens(main, R.id.layout_orders));
		assertEquals(MyAccountActivity.class.getName(), opens(main, R.id.layout_account));
		assertEquals(SettingActivity.class.getName(), opens(main, R.id.fragment_setting_img));
		ListView list = main.findViewById(R.id.card_listview);
		// Card rows start at position 1 of this list, so position 1 holds the first card and
		// position 2 the next.
		View first = shownRow(list, 1);
		assertEquals("茶餐厅储值卡", text(first, R.id.card_name));
		assertEquals("100元", text(first, R.id.blance));
		assertEquals("1次", text(shownRow(list, 2), R.id.blance));

		clickRow(list, 1);
		Intent detail = started(main);
		assertEquals(MyCardDetailActivity.class.getName(), screen(detail));
		assertEquals(card, detail.getStringExtra("card_id"));
		assertEquals("小园茶餐厅", detail.getStringExtra("shop_name"));
	}

	@Test
	public void loginFromTheLoggedOutHeaderShowsTheMembersCards() throws Exception {
		String phone = newPhone();
		String member = register(phone);
		buyCard(member, "1001", 1);
		// A withdrawable balance is set before logging out, so the logged-out header showing 0元
		// shows that clearUserInfo dropped it.
		UserManager.setBalance_extract("2");
		UserManager.getInstance().clearUserInfo(); // what the log-out does
		// A controller is kept so the test can pause and resume the same activity after logging
		// in.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		click(main, R.id.bottom_view_card);
		assertEquals("", text(main, R.id.tv_user_name));
		assertEquals("0元", text(main, R.id.tv_account));
		assertEquals(LoginActivity.class.getName(), opens(main, R.id.layout_user));

		Accounts.login(phone, PASSWORD);
		// Pausing and resuming stands in for coming back from the login screen; the test expects
		// the tab to reload with the member's data on resume.
		controller.pause().resume();
		waitFor("the member's cards", () -> "(1)".equals(text(main, R.id.my_card_count_tv)));
		assertEquals(phone, text(main, R.id.tv_phonenumber));
		buyCard(member, "2001", 1);
		// Leaving the card tab and coming back is what makes it fetch the list again and pick up
		// the second card.
		click(main, R.id.bottom_view_home);
		click(main, R.id.bottom_view_card);
		waitFor("the new card", () -> "(2)".equals(text(main, R.id.my_card_count_tv)));
	}
}
