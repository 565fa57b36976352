/*
 * Tests the earn page both as ZhuanQianActivity and as FragmentZhuanQian inside MainActivity. The
 * WebView loads RECOMMED_APP_URL and carries a JavaScript bridge named android, whose RecommendApp
 * opens SelectShareUrlActivity with the member's recommend link. recommend calls that bridge by
 * reflection, as page script would. Other tests check that the bridge goes away on foreign pages,
 * that a removed fragment ignores a later login, and that without a login the screen redirects and
 * then closes on cancel.
 */
package com.dorderix.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dorderix.AppTestBase;
import com.dorderix.R;
import com.dorderix.logic.LoginManager;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.account.LoginActivity;
import com.dorderix.ui.share.FragmentZhuanQian;
import com.dorderix.ui.share.SelectShareUrlActivity;

import org.junit.Test;

public class ZhuanQianTest extends AppTestBase {

	/** Calls android.RecommendApp() as the page does and gives the share screen it opens. */
	private static Intent recommend(WebView web, Activity from) throws Exception {
		// Robolectric's WebView shadow returns the object registered under that name, and its
		// method is looked up by name.
		Object bridge = shadowOf(web).getJavascriptInterface("android");
		bridge.getClass().getMethod("RecommendApp").invoke(bridge);
		// The one-element array lets the lambda store the intent it finds, because a local
		// variable captured by a lambda cannot be reassigned.
		Intent[] share = new Intent[1];
		// started is polled until it is non-null, because the share screen starts only after the
		// bridge's work has run.
		waitFor("share screen", () -> (share[0] = started(from)) != null);
		assertEquals(SelectShareUrlActivity.class.getName(), screen(share[0]));
		return share[0];
	}

	@Test
	public void pageBridgeSharesTheRecommendLink() throws Exception {
		String member = loggedIn();
		ZhuanQianActivity earn = start(ZhuanQianActivity.class);
		WebView web = (WebView) earn.findViewById(R.id.webview);
		assertEquals("赚钱", text(earn, R.id.title_name));
		assertEquals(ZhuanQianActivity.RECOMMED_APP_URL, shadowOf(web).getLastLoadedUrl());
		Intent share = recommend(web, earn);
		// The share link is the server URL, then /recommend/, then the member id.
		assertEquals(server.getUrl() + "/recommend/" + member, share.getStringExtra("share_link"));
		assertTrue(!share.getStringExtra("share_friend_title").isEmpty() && !share.getStringExtra("share_content").isEmpty());

		// Navigating to a page on another host removes the bridge, and going back to the app's
		// more.html page adds it again, as the second recommend call shows.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page.html");
		assertNull(shadowOf(web).getJavascriptInterface("android"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.app.example/make_money_strategy/more.html");
		recommend(web, earn);
	}

	@Test
	public void fragmentBridgeSharesTheRecommendLink() throws Exception {
		String member = loggedIn();
		MainActivity main = start(MainActivity.class);
		FragmentZhuanQian fragment = new FragmentZhuanQian();
		main.getSupportFragmentManager().beginTransaction().add(R.id.main_framelayout, fragment).commit();
		// commit is asynchronous, so the test waits until the fragment has a view before looking
		// up its WebView.
		waitFor("fragment view", () -> fragment.getView() != null);
		WebView web = (WebView) fragment.getView().findViewById(R.id.webview);
		assertEquals(FragmentZhuanQian.RECOMMED_APP_URL, shadowOf(web).getLastLoadedUrl());
		assertEquals(server.getUrl() + "/recommend/" + member, recommend(web, main).getStringExtra("share_link"));
	}

	@Test
	public void aRemovedFragmentLoadsNothingOnALaterLogin() throws Exception {
		MainActivity main = start(MainActivity.class);
		FragmentZhuanQian fragment = new FragmentZhuanQian();
		main.getSupportFragmentManager().beginTransaction().add(R.id.main_framelayout, fragment).commit();
		waitFor("fragment view", () -> fragment.getView() != null);
		WebView web = (WebView) fragment.getView().findViewById(R.id.webview);
		// Once the fragment is removed, a login success must load nothing into its old WebView,
		// and since no member was logged in at the start, its last URL stays null.
		main.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		waitFor("fragment gone", () -> fragment.getView() == null);
		LoginManager.getInstance().sendLoginSuccessCallBack(loggedIn()); // what LoginActivity does
		assertNull(shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void withoutLoginItOpensLoginAndClosesWhenLoginIsCancelled() {
		ZhuanQianActivity earn = start(ZhuanQianActivity.class);
		// Without a login, nothing is loaded into the WebView.
		assertNull(shadowOf((WebView) earn.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(LoginActivity.class.getName(), screen(startedByApp()));
		LoginManager.getInstance().sendLoginCancelCallBack(); // what LoginActivity's back does
		assertTrue(earn.isFinishing());
	}
}
