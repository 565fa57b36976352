/*
 * Drives card purchases through the order form, the payment choice screen and a WeChat or Alipay
 * answer. It then reads the member's card package back through the app's own request handler to
 * see what the server granted. Each test logs in first and checks cards by the member id it gets
 * back. Calling payNextAsPaid before a submit makes that submit's payment answer a paid one.
 */
package com.dorderix.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.dorderix.AppTestBase;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.logic.UserManager;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.account.LoginActivity;
import com.dorderix.ui.account.XieYiHtmlActivity;
import com.dorderix.wxapi.WXPayEntryActivity;
import com.miratro.http.handler.GetCardPackageListHandler;
import com.miratro.model.GetCardPackageListModel;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

import java.util.List;

public class BuyTest extends AppTestBase {

	/** The member's cards, through the app's own call. */
	private static List<GetCardPackageListModel.Card> cards(String memberId) {
		// Takes the message GetCardPackageListHandler posts back. The what code is checked before
		// obj is cast, so a failed reply fails here.
		Message got = replyTo(handler -> new GetCardPackageListHandler(handler, MyApplication.getContext(), "0", "10", memberId).handler());
		assertEquals(1023, got.what);
		return ((GetCardPackageListModel) got.obj).getData();
	}

	private static Intent buy(String cardId, String price) {
		// The key " real_pay_amount" keeps its leading space, the same key ShopTest reads from the
		// buy intents. nominal_value is 100 whatever price is given.
		return intent("card_id", cardId, "card_name", "卡", "nominal_value", "100", " real_pay_amount", price, "shop_name", "店",
				"units", "10");
	}

	/** Order form filled and sent; the payment choice screen it opens. */
	private static PaymentChoiceActivity order(PayDetailActivity pay) throws Exception {
		click(pay, R.id.pay_chechbox);
		click(pay, R.id.submit);
		// The form finishes once the order is placed, and waiting for that means the intent it
		// started is ready to follow.
		waitFor("order", pay::isFinishing);
		return (PaymentChoiceActivity) follow(started(pay));
	}

	@Test
	public void weChatPaymentGivesTheCardsOnlyWhenPaid() throws Exception {
		String id = loggedIn();
		ShopCardsActivity shop = start(ShopCardsActivity.class, intent("shop_id", "101"));
		waitFor("templates", () -> "1/2".equals(text(shop, R.id.gallery_num)));
		click(shop, R.id.buy);
		PayDetailActivity pay = (PayDetailActivity) follow(started(shop));
		assertEquals("茶餐厅储值卡", text(pay, R.id.card_name));
		assertEquals("100元", text(pay, R.id.card_price));
		assertEquals("90元", text(pay, R.id.need_pay));
		click(pay, R.id.plus);
		click(pay, R.id.plus);
		assertEquals("3", text(pay, R.id.count));
		// Two plus clicks take the count from 1 to 3, and 3 × 90 gives 270.0, printed as a double,
		// where one card showed plain "90".
		assertEquals("270.0元", text(pay, R.id.need_pay));
		PaymentChoiceActivity choice = order(pay);
		assertEquals("3张", text(choice, R.id.count));
		assertEquals("270.0元", text(choice, R.id.price));

		// the stand-in answers unpaid: the member stays here and has no card
		click(choice, R.id.weixinpay);
		click(choice, R.id.submit);
		Intent answer = started(choice);
		assertEquals(WXPayEntryActivity.class.getName(), screen(answer));
		assertTrue(follow(answer).isFinishing());
		assertEquals("支付已取消", lastToast());
		assertFalse(choice.isFinishing());
		assertTrue(cards(id).isEmpty());

		WXAPIFactory.payNextAsPaid("open-1");
		click(choice, R.id.submit);
		follow(started(choice));
		waitFor("confirmed", choice::isFinishing);
		// The done screen is kept and followed only after a MainActivity is running, so that its
		// ok button has a main screen whose card tab it can select.
		Intent state = started(choice);
		List<GetCardPackageListModel.Card> bought = cards(id);
		assertEquals(1, bought.size());
		assertEquals("茶餐厅储值卡", bought.get(0).getCard_name());
		// Three cards of nominal 100 arrive as one package entry worth 300.
		assertEquals("300", bought.get(0).getAvailable_value());

		MainActivity main = start(MainActivity.class);
		StateActivity done = (StateActivity) follow(state);
		assertEquals("支付完成", text(done, R.id.title_name));
		click(done, R.id.ok);
		assertEquals(MainActivity.class.getName(), screen(started(done)));
		assertTrue(main.findViewById(R.id.bottom_view_card).isSelected());
		assertTrue(done.isFinishing());

		// a second paid answer for the same order is refused by the server
		WXAPIFactory.payNextAsPaid("open-1");
		click(choice, R.id.submit);
		follow(started(choice));
		waitFor("refusal", () -> "购买失败，请确认已经完成支付".equals(lastToast()));
		assertEquals(1, cards(id).size());
	}

	@Test
	public void alipayGivesTheCardsAndOpensTheDonePageOnlyOnAPaidAnswer() throws Exception {
		String id = loggedIn();
		PayDetailActivity pay = start(PayDetailActivity.class, buy("2001", "95"));
		click(pay, R.id.plus);
		PaymentChoiceActivity choice = order(pay);
		click(choice, R.id.submit);
		// total_fee "190.00" is two cards (one plus click) at 95 each.
		waitFor("unpaid answer", () -> PayTask.getLastOrderInfo() != null && PayTask.getLastOrderInfo().contains("total_fee=\"190.00\""));
		// The unpaid answer comes back asynchronously. The pause and idle let it land before the
		// checks that nothing happened, which could otherwise pass too early.
		Thread.sleep(300);
		idle();
		assertFalse(choice.isFinishing());
		assertNull(started(choice));
		assertTrue(cards(id).isEmpty());

		PayTask.payNextAsPaid();
		click(choice, R.id.submit);
		waitFor("paid answer", choice::isFinishing);
		assertEquals(StateActivity.class.getName(), screen(started(choice)));
		List<GetCardPackageListModel.Card> bought = cards(id);
		assertEquals(1, bought.size());
		// Two cards of nominal 100 make 200.
		assertEquals("200", bought.get(0).getAvailable_value());
		MainActivity main = start(MainActivity.class);
		click(main, R.id.bottom_view_card);
		waitFor("the card on the cards tab", () -> "(1)".equals(text(main, R.id.my_card_count_tv)));
	}

	@Test
	public void orderFormChecksLoginAgreementQuantityAndShowsRefusals() throws Exception {
		// Without a stored phone the member counts as logged out, so opening the order form sends
		// the app to login.
		UserManager.setUserPhone(null);
		start(PayDetailActivity.class, buy("1001", "90"));
		assertEquals(LoginActivity.class.getName(), screen(startedByApp()));

		loggedIn();
		PayDetailActivity pay = start(PayDetailActivity.class, buy("3001", "0.1"));
		assertFalse(pay.findViewById(R.id.submit).isEnabled());
		assertEquals(XieYiHtmlActivity.class.getName(), opens(pay, R.id.pay_xieyi_txt));
		// Cut at 1 leaves 1, the lower bound.
		click(pay, R.id.cut);
		assertEquals("1", text(pay, R.id.count));
		for (int i = 0; i < 99; i++) {
			click(pay, R.id.plus);
		}
		// 99 clicks from 1 would make 100, but the count stops at 99.
		assertEquals("99", text(pay, R.id.count));
		click(pay, R.id.pay_chechbox);
		assertTrue(pay.findViewById(R.id.submit).isEnabled());
		click(pay, R.id.submit);
		waitFor("refusal", () -> "该卡片不支持购买".equals(lastToast()));
		assertFalse(pay.isFinishing());
	}
}
