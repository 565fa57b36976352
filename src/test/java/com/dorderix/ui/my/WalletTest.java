/*
 * Tests the wallet side of the member's area: the account screen with its cash-back totals and
 * list, and the withdrawal form with its bank, province and city pickers. It also covers saved
 * payees, the withdrawal history, and the checks and server refusals on a withdrawal.
 * memberWithCashBack builds the member state most tests need and leaves that member logged in.
 * phone, memberId and card are set there and read by the helpers addBankCard, withdraw and first.
 * Screens started for a result are followed, and their results are handed back by deliver or
 * handBackResult.
 */
package com.dorderix.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.ui.MainActivity;
import com.google.gson.JsonObject;
import com.miratro.utils.EncryptUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class WalletTest extends AppTestBase {
	/**
	 * Set by memberWithCashBack; any helper that reads them must run after it.
	 */
	private String phone, memberId, card;

	/**
	 * A logged-in member whose friend, new to the app, took a card the member gave (2元 share cash
	 * back) and then bought a 160元 card at a shop giving 8% (12.8元 recharge cash back): 14.8元.
	 */
	private void memberWithCashBack() throws Exception {
		phone = newPhone();
		memberId = register(phone);
		card = buyCard(memberId, "1001", 1);
		// The friend is registered and takes the gift inside newFriendTakesAGift before this
		// purchase, the order the two cash backs in the doc comment rely on.
		buyCard(newFriendTakesAGift(), "1006", 1);
		// Ends logged in as the member, so the screens load the member's wallet.
		login(phone, memberId);
	}

	private String newFriendTakesAGift() throws Exception {
		// Each call gives one more unit of 10 from the member's card to a newly registered friend,
		// adding another 2元 share cash back.
		String record = give(card, "10", 1);
		String friend = register(newPhone());
		callServer("GetShareCard", "member_id", friend, "card_record_id", record);
		return friend;
	}

	private String addBankCard(String name, String account) throws Exception {
		// Saves a payee on the server with a fixed bank, branch and region, and returns the new
		// id.
		return callServer("AddMemberBankCard", "bank_card", json("member_id", memberId, "name", name, "account", account,
				"account_name", "中国银行", "branch_name", "南京路支行", "province", "上海市", "city", "上海市"))
				.get("bank_card_id").getAsString();
	}

	private void withdraw(String amount, String bankCard) throws Exception {
		// A fresh SMS code is requested first, so lastCode(phone) returns the code for this
		// withdrawal.
		callServer("ExtractCashSMSVerification", "mobilephone_number", phone);
		// The password goes out through EncryptUtils.MD5To32, and the call must answer with status
		// 2000.
		assertEquals("2000", callServer("ExtractMemberCach", "member_id", memberId, "password", EncryptUtils.MD5To32(PASSWORD),
				"verification_code", server.lastCode(phone), "amount", amount, "bank_card_id", bankCard).get("status")
				.getAsString());
	}

	private JsonObject first(String op) throws Exception {
		// Asks for page 0 with 20 items and returns the first item; an empty list throws instead
		// of returning null.
		JsonObject r = callServer(op, "member_id", memberId, "current_page", "0", "page_size", "20");
		return r.get("data").getAsJsonArray().get(0).getAsJsonObject();
	}

	/** Hands the result the finished screen set to the screen that started it with that intent. */
	private static void deliver(Activity from, Intent request, Activity finished) {
		// The finished screen must already be finishing, which means it has set its result.
		assertTrue(finished.isFinishing());
		handBackResult(finished, from, request);
	}

	/** Fills the withdrawal's confirm dialog and sends it. */
	private static void confirmWithdrawal(String password, String code) {
		Dialog d = dialog();
		((TextView) d.findViewById(R.id.password)).setText(password);
		((TextView) d.findViewById(R.id.ver_code)).setText(code);
		// The dialog fields are set directly, and ok sends the request with whatever they hold.
		click(d.findViewById(R.id.ok));
	}

	@Test
	public void accountShowsBalanceCashBacksAndItsEntries() throws Exception {
		memberWithCashBack();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.bottom_view_card);
		// 14.8 is the 2 share cash back plus the 12.8 recharge cash back, which is 8% of 160.
		waitFor("balance", () -> "14.8".equals(text(main, R.id.tv_account)));
		click(main, R.id.layout_account);
		MyAccountActivity account = (MyAccountActivity) follow(started(main));
		ListView list = account.findViewById(R.id.account_listview);
		// The list has one more row than there are cash backs, and entries are read from position
		// 1.
		waitFor("cash backs", () -> list.getAdapter().getCount() == 3);
		assertEquals("14.8元", text(account, R.id.account_total_price));
		assertEquals("2.0元", text(account, R.id.fenxiang_price));
		assertEquals("12.8元", text(account, R.id.chongzhi_price));
		// Newest first: the recharge cash back came after the share cash back.
		assertEquals("充值奖励", rowText(list, 1, R.id.type));
		assertEquals("12.8元", rowText(list, 1, R.id.price));
		assertEquals("分享奖励", rowText(list, 2, R.id.type));

		// a pull refresh reloads the first page, with the new cash back on top
		newFriendTakesAGift();
		((AbPullToRefreshView) account.findViewById(R.id.activity_push_listview)).headerRefreshing();
		// A second gift taken adds another 2 share cash back, so 2.0 becomes 4.0, and the refresh
		// reloads the first page.
		waitFor("three cash backs", () -> list.getAdapter().getCount() == 4);
		assertEquals("4.0元", text(account, R.id.fenxiang_price));

		click(account, R.id.tixian_btn);
		assertEquals(TiXianEditActivity.class.getName(), screen(started(account)));
		click(account, R.id.tixianjilu);
		assertEquals(TiXianRecordListActivity.class.getName(), screen(started(account)));
	}

	@Test
	public void withdrawToANewPayeeChosenThroughBankAndCityLists() throws Exception {
		memberWithCashBack();
		TiXianEditActivity edit = start(TiXianEditActivity.class);
		// The text fields are filled first, and submit stays disabled until a bank and a region
		// are chosen as well.
		type(edit, R.id.edit_name, "张三");
		type(edit, R.id.card_number, "6222020000000001");
		type(edit, R.id.branch_name, "西湖支行");
		type(edit, R.id.tixian_price, "10");

		click(edit, R.id.banklistactivity_view);
		Intent toBanks = started(edit);
		BankListActivity banks = (BankListActivity) follow(toBanks);
		ListView bankList = banks.findViewById(R.id.bank_listview);
		// The adapter is set only when the bank list arrives, hence the null check before
		// counting.
		waitFor("banks", () -> bankList.getAdapter() != null && bankList.getAdapter().getCount() == 5);
		assertEquals("中国建设银行", rowText(bankList, 1, R.id.item_bank_name_txt));
		clickRow(bankList, 1);
		// The bank screen's result goes back to the form before the next picker opens.
		deliver(edit, toBanks, banks);

		assertFalse(edit.findViewById(R.id.submit).isEnabled());
		click(edit, R.id.provinceactivity_view);
		Intent toProvinces = started(edit);
		ProvinceListActivity provinces = (ProvinceListActivity) follow(toProvinces);
		ListView provinceList = provinces.findViewById(R.id.province_listview);
		waitFor("provinces", () -> provinceList.getAdapter() != null);
		assertEquals("浙江省", rowText(provinceList, 2, R.id.item_province_name));
		clickRow(provinceList, 2);
		// Picking a province starts the city list from the province screen, not from the form.
		Intent toCities = started(provinces);
		CityListActivity cities = (CityListActivity) follow(toCities);
		ListView cityList = cities.findViewById(R.id.city_listview);
		waitFor("cities", () -> cityList.getAdapter() != null && cityList.getAdapter().getCount() == 3);
		clickRow(cityList, 0);
		// Results are handed back from the innermost screen outward: the city goes to the province
		// screen first, which then finishes with both names for the form.
		deliver(provinces, toCities, cities);
		deliver(edit, toProvinces, provinces);
		assertEquals("中国建设银行", text(edit, R.id.bank_name));
		assertEquals("浙江省-杭州市", text(edit, R.id.diqu_name));
		assertTrue(edit.findViewById(R.id.submit).isEnabled());

		click(edit, R.id.submit);
		Dialog dialog = dialog();
		String registerCode = server.lastCode(phone);
		// Registration already left a code on the server, so waiting for a different one shows
		// that the dialog's button sent a new SMS request.
		click(dialog.findViewById(R.id.get_ver_btn));
		waitFor("sms code", () -> !registerCode.equals(server.lastCode(phone)));
		confirmWithdrawal(PASSWORD, server.lastCode(phone));
		// The success message comes in a new dialog, so a change of the latest dialog marks the
		// server's reply.
		waitFor("done", () -> ShadowDialog.getLatestDialog() != dialog);
		assertEquals("提交成功，3个工作日内到帐", dialogText());
		confirm();
		assertTrue(edit.isFinishing());
		// 14.8 minus the 10 withdrawn leaves 4.8 to withdraw.
		assertEquals("4.8", callServer("GetMemberPlatformBalance", "member_id", memberId).get("balance_extract").getAsString());
		// The new payee was saved with the city chosen in the picker.
		assertEquals("杭州市", first("GetMemberBankCardList").get("city").getAsString());
	}

	@Test
	public void provinceIsKeptWhenItsScreenIsRecreatedOverTheCityList() throws Exception {
		// Built through a controller so the province screen can be recreated while the city list
		// is open.
		ActivityController<ProvinceListActivity> provinces = Robolectric.buildActivity(ProvinceListActivity.class).setup();
		ListView provinceList = provinces.get().findViewById(R.id.province_listview);
		waitFor("provinces", () -> provinceList.getAdapter() != null);
		clickRow(provinceList, 2);
		Intent toCities = started(provinces.get());
		// Recreating before the city result arrives checks that the chosen province is still known
		// when the result comes back.
		provinces.recreate();
		CityListActivity cities = (CityListActivity) follow(toCities);
		ListView cityList = cities.findViewById(R.id.city_listview);
		waitFor("cities", () -> cityList.getAdapter() != null && cityList.getAdapter().getCount() == 3);
		clickRow(cityList, 0);
		handBackResult(cities, provinces.get(), toCities);
		// The province screen's own result must still name the province picked before recreation.
		assertEquals("浙江省", shadowOf(provinces.get()).getResultIntent().getStringExtra("province_name"));
	}

	@Test
	public void savedPayeesArePickedAndDeleted() throws Exception {
		memberWithCashBack();
		addBankCard("李四", "6216610000000002");
		addBankCard("王五", "6216610000000003");
		TiXianEditActivity edit = start(TiXianEditActivity.class);
		click(edit, R.id.tixian_peoples_layout);
		Intent toPeople = started(edit);
		TiXianRecordPeopleActivity people = (TiXianRecordPeopleActivity) follow(toPeople);
		ListView list = people.findViewById(R.id.people_listview);
		waitFor("payees", () -> list.getAdapter().getCount() == 2);
		assertEquals("李四", rowText(list, 0, R.id.user_name));

		// The long-press listener is called directly with a null view, and confirming deletes the
		// first payee.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		confirm();
		// The row leaves the list at once, before the server has finished deleting.
		assertEquals("王五", rowText(list, 0, R.id.user_name));
		// The deletion on the server is awaited separately, polling until the first saved payee is
		// the one that remains.
		waitFor("deleted on the server", () -> holds(() -> first("GetMemberBankCardList").get("name").getAsString()
				.equals("王五")));

		clickRow(list, 0);
		deliver(edit, toPeople, people);
		assertEquals("王五", text(edit, R.id.edit_name));
		assertEquals("6216610000000003", text(edit, R.id.card_number));
		assertEquals("上海市-上海市", text(edit, R.id.diqu_name));
		// A picked payee fills the form and locks the name field.
		assertFalse(edit.findViewById(R.id.edit_name).isEnabled());
	}

	@Test
	public void withdrawalHistoryListsAndDetailsWithdrawals() throws Exception {
		memberWithCashBack();
		// A second friend's purchase adds 2 + 12.8, raising the balance from 14.8 to 29.6, so
		// withdrawals of 10 and 11 (21 in all) both fit.
		buyCard(newFriendTakesAGift(), "1006", 1);
		String bankCard = addBankCard("李四", "6216610000001234");
		withdraw("10", bankCard);

		TiXianRecordListActivity records = start(TiXianRecordListActivity.class);
		ListView list = records.findViewById(R.id.record_listview);
		waitFor("records", () -> list.getAdapter().getCount() == 1);
		assertEquals("中国银行", rowText(list, 0, R.id.bank_name));
		assertEquals("平台处理中", rowText(list, 0, R.id.state));
		withdraw("11", bankCard);
		((AbPullToRefreshView) records.findViewById(R.id.activity_push_listview)).headerRefreshing();
		waitFor("two records", () -> list.getAdapter().getCount() == 2);
		// Newest first, so the withdrawal of 11 is on top.
		assertEquals("-11", rowText(list, 0, R.id.account_tv));
		assertEquals("-10", rowText(list, 1, R.id.account_tv));

		clickRow(list, 1);
		TiXianRecordDetailActivity detail = (TiXianRecordDetailActivity) follow(started(records));
		// The detail shows the bank, the last four digits of the card and the amount.
		assertEquals("中国银行/尾号1234/金额10元", text(detail, R.id.detail));
		assertEquals("平台处理中", text(detail, R.id.state));
	}

	@Test
	public void withdrawalChecksAndServerRefusals() throws Exception {
		memberWithCashBack();
		TiXianEditActivity edit = start(TiXianEditActivity.class);
		type(edit, R.id.edit_name, "张三");
		type(edit, R.id.card_number, "6222020000000001");
		// The bank and region are fed straight into onActivityResult with the form's request
		// codes, skipping the picker screens.
		edit.onActivityResult(TiXianEditActivity.REQUESTCODE_BANKLIST, 1, new Intent().putExtra("bank_name", "招商银行"));
		edit.onActivityResult(TiXianEditActivity.REQUESTCODE_PROVINCELIST, 10,
				new Intent().putExtra("province_name", "江苏省").putExtra("city_name", "南京市"));
		type(edit, R.id.tixian_price, "9");
		assertFalse("no branch", edit.findViewById(R.id.submit).isEnabled());
		type(edit, R.id.branch_name, "西湖支行");
		click(edit, R.id.submit);
		// 9 is under the minimum of 10, and the client refuses it with a toast before any dialog.
		assertEquals("提现最低额度为10元", lastToast());

		type(edit, R.id.tixian_price, "20");
		click(edit, R.id.submit);
		confirmWithdrawal(PASSWORD, "");
		assertEquals("请输入验证码和登录密码", lastToast());
		// An empty code keeps the dialog open after the toast.
		assertTrue(dialog().isShowing());

		// Each case reaches the server: a wrong password, 20 over the 14.8 balance, an amount
		// within the balance but with a wrong code, and an amount far over the balance.
		String[][] cases = { { "20", "wrong1", "登录密码错误" }, { "20", PASSWORD, "可提现余额不足" },
				{ "10", PASSWORD, "验证码错误或已过期" }, { "99999999999", PASSWORD, "可提现余额不足" } };
		for (String[] c : cases) {
			type(edit, R.id.tixian_price, c[0]);
			click(edit, R.id.submit);
			confirmWithdrawal(c[1], "000000");
			waitFor(c[2], () -> c[2].equals(lastToast()));
		}
		// None of the refused attempts changed the withdrawable balance.
		assertEquals("14.8", callServer("GetMemberPlatformBalance", "member_id", memberId).get("balance_extract").getAsString());
	}
}
