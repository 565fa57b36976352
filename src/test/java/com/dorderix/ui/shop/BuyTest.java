package com.dorderix.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ab.util.AbSharedUtil;
import com.alipay.sdk.app.PayTask;
import com.dorderix.AppTestBase;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.logic.UserManager;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.account.LoginActivity;
import com.dorderix.ui.account.XieYiHtmlActivity;
import com.dorderix.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miratro.http.handler.GetCardPackageListHandler;
import com.miratro.model.GetCardPackageListModel;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class BuyTest extends AppTestBase {

	private static JsonObject post(String op, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/ServiceOperate.svc/" + op).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** Registers a member through the server's calls and logs in as LoginActivity does. */
	private static String member(String phone) throws Exception {
		post("RegisterSMSVerification", "{\"mobilephone_number\":\"" + phone + "\"}");
		String id = post("RegisterCommit", "{\"mobilephone_number\":\"" + phone + "\",\"password\":\"pw\",\"verification_code\":\""
				+ server.lastCode(phone) + "\"}").get("member_id").getAsString();
		AbSharedUtil.putString(MyApplication.getContext(), "USER_PHONE", phone);
		AbSharedUtil.putString(MyApplication.getContext(), "member_id", id);
		UserManager.setUserPhone(phone);
		UserManager.setMember_id(id);
		return id;
	}

	/** The member's cards, through the app's own call. */
	private static List<GetCardPackageListModel.Card> cards(String memberId) {
		Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = Message.obtain(msg);
			}
		};
		new GetCardPackageListHandler(handler, MyApplication.getContext(), "0", "10", memberId).handler();
		waitFor("cards", () -> got[0] != null);
		assertEquals(1023, got[0].what);
		return ((GetCardPackageListModel) got[0].obj).getData();
	}

	private static Intent buy(String cardId, String price) {
		return new Intent().putExtra("card_id", cardId).putExtra("card_name", "卡").putExtra("nominal_value", "100")
				.putExtra(" real_pay_amount", price).putExtra("shop_name", "店").putExtra("units", "10");
	}

	/** Order form filled and sent; the payment choice screen it opens. */
	private static PaymentChoiceActivity order(PayDetailActivity pay) throws Exception {
		click(pay, R.id.pay_chechbox);
		click(pay, R.id.submit);
		waitFor("order", pay::isFinishing);
		return (PaymentChoiceActivity) follow(started(pay));
	}

	@Test
	public void weChatPaymentGivesTheCardsOnlyWhenPaid() throws Exception {
		String id = member("13800000001");
		ShopCardsActivity shop = start(ShopCardsActivity.class, new Intent().putExtra("shop_id", "101"));
		waitFor("templates", () -> "1/2".equals(text(shop, R.id.gallery_num)));
		click(shop, R.id.buy);
		PayDetailActivity pay = (PayDetailActivity) follow(started(shop));
		assertEquals("茶餐厅储值卡", text(pay, R.id.card_name));
		assertEquals("100元", text(pay, R.id.card_price));
		assertEquals("90元", text(pay, R.id.need_pay));
		click(pay, R.id.plus);
		click(pay, R.id.plus);
		assertEquals("3", text(pay, R.id.count));
		assertEquals("270.0元", text(pay, R.id.need_pay));
		PaymentChoiceActivity choice = order(pay);
		assertEquals("3张", text(choice, R.id.count));
		assertEquals("270.0元", text(choice, R.id.price));

		// the stand-in answers unpaid: the member stays here and has no card
		click(choice, R.id.weixinpay);
		click(choice, R.id.submit);
		Intent answer = started(choice);
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		assertTrue(follow(answer).isFinishing());
		assertEquals("支付已取消", lastToast());
		assertFalse(choice.isFinishing());
		assertTrue(cards(id).isEmpty());

		WXAPIFactory.payNextAsPaid("open-1");
		click(choice, R.id.submit);
		follow(started(choice));
		waitFor("confirmed", choice::isFinishing);
		Intent state = started(choice);
		List<GetCardPackageListModel.Card> bought = cards(id);
		assertEquals(1, bought.size());
		assertEquals("茶餐厅储值卡", bought.get(0).getCard_name());
		assertEquals("300", bought.get(0).getAvailable_value());

		MainActivity main = start(MainActivity.class);
		StateActivity done = (StateActivity) follow(state);
		assertEquals("支付完成", text(done, R.id.title_name));
		click(done, R.id.ok);
		assertEquals(MainActivity.class.getName(), started(done).getComponent().getClassName());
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
	public void alipayOpensTheDonePageOnlyOnAPaidAnswer() throws Exception {
		member("13800000002");
		PaymentChoiceActivity choice = order(start(PayDetailActivity.class, buy("2001", "95")));
		click(choice, R.id.submit);
		waitFor("unpaid answer", () -> PayTask.getLastOrderInfo() != null && PayTask.getLastOrderInfo().contains("total_fee=\"95.00\""));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(choice.isFinishing());
		assertNull(started(choice));

		PayTask.payNextAsPaid();
		click(choice, R.id.submit);
		waitFor("paid answer", choice::isFinishing);
		assertEquals(StateActivity.class.getName(), started(choice).getComponent().getClassName());
	}

	@Test
	public void orderFormChecksLoginAgreementQuantityAndShowsRefusals() throws Exception {
		UserManager.setUserPhone(null);
		start(PayDetailActivity.class, buy("1001", "90"));
		Intent login = shadowOf(MyApplication.getContext()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		member("13800000003");
		PayDetailActivity pay = start(PayDetailActivity.class, buy("3001", "0.1"));
		assertFalse(pay.findViewById(R.id.submit).isEnabled());
		click(pay, R.id.pay_xieyi_txt);
		assertEquals(XieYiHtmlActivity.class.getName(), started(pay).getComponent().getClassName());
		click(pay, R.id.cut);
		assertEquals("1", text(pay, R.id.count));
		for (int i = 0; i < 99; i++) {
			click(pay, R.id.plus);
		}
		assertEquals("99", text(pay, R.id.count));
		click(pay, R.id.pay_chechbox);
		assertTrue(pay.findViewById(R.id.submit).isEnabled());
		click(pay, R.id.submit);
		waitFor("refusal", () -> "该卡片不支持购买".equals(lastToast()));
		assertFalse(pay.isFinishing());
	}
}
