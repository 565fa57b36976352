/*
 * Hosts a web page for a logged-in user in an embedded WebView. It exposes a JavaScript bridge
 * named "android" whose RecommendApp call fetches share data and opens the share-selection screen.
 * initView loads the page immediately, and a completed login loads it again through the same
 * initData. A custom WebViewClient keeps all navigation inside the view. It attaches the bridge
 * only to pages whose scheme and host match the start page, and detaches it everywhere else.
 */
package com.dorderix.ui.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.http.handler.RequestManager;
import com.dorderix.logic.interfaces.ILoginCallBack;
import com.dorderix.ui.share.SelectShareUrlActivity;
import com.dorderix.view.MyWebView;
import com.miratro.model.ShareCardModel;

/**
 * 赚钱页面.
 */
public class ZhuanQianActivity extends BaseActivity implements ILoginCallBack {

	public static final String RECOMMED_APP_URL = "https://www.app.example/make_money_strategy/make_money_strategy.html";

	@AbIocView(id = R.id.webview)
	private MyWebView mWebview;

	@Override
	public void initView() {
		initBackLayout();
		setTitleText("赚钱");
		LoginManager.getInstance().addLoginCallBack(this);
		initData();
	}

	@Override
	public void initListener() {
	}

	/**
	 * The constructor ignores its Context; the bridge reaches the activity through the outer
	 * instance.
	 */
	public class JavaScriptinterface {

		public JavaScriptinterface(Context c) {

		}

		/**
		 * WebView invokes this method off the UI thread. The wait view is dismissed in
		 * mRecommendAppHandler, which receives the request's reply whatever its result.
		 */
		@JavascriptInterface
		public void RecommendApp() {
			MyApplication.getContext().showWaitView(ZhuanQianActivity.this, "", "");
			RequestManager.getInstance().netRecommendApp(mRecommendAppHandler);
		}
	}

	@Override
	public void initData() {
		// Without a login, nothing is loaded; isLogin(String) calls back here once login
		// completes.
		boolean isLogin = LoginManager.getInstance().isLogin(true);
		if (isLogin) {
			// 支持javascript
			mWebview.getSettings().setJavaScriptEnabled(true);
			mWebview.addJavascriptInterface(new JavaScriptinterface(this), "android");
			// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
			mWebview.loadUrl(RECOMMED_APP_URL);
			mWebview.setWebViewClient(new WebViewClient() {// 重载shouldOverrideUrlLoading方法，使页面在App内打开
				@Override
				public boolean shouldOverrideUrlLoading(final WebView view, String url) {
					// The bridge is re-added or removed before each load, so only same-origin
					// pages can call RecommendApp.
					if (isAppPage(url)) {
						view.addJavascriptInterface(new JavaScriptinterface(ZhuanQianActivity.this), "android");
					} else {
						view.removeJavascriptInterface("android");
					}
					view.loadUrl(url);
					// Returning true tells WebView the app has handled the navigation itself via
					// loadUrl above.
					return true;
				}
			});
		}
	}

	/**
	 * The comparison ignores case, and so does the host match. A null URL, or one with no scheme
	 * or host, such as a relative path, never matches. The path is not compared.
	 */
	private static boolean isAppPage(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		Uri base = Uri.parse(RECOMMED_APP_URL);
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
				&& base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost());
	}

	private Handler mRecommendAppHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The wait view shown by RecommendApp is dismissed first, for every message code, not
			// only success.
			MyApplication.getContext().dimissWaitView();
			switch (msg.what) {
			case 2000:
				ShareCardModel shareCardModel = (ShareCardModel) msg.obj;
				if (shareCardModel != null) {
					Bundle mBundle = new Bundle();
					mBundle.putString("share_friend_title", shareCardModel.getCircle_friends());
					mBundle.putString("share_msg_title", shareCardModel.getShort_message());
					mBundle.putString("share_link", shareCardModel.getShare_link());
					mBundle.putString("share_content", shareCardModel.getContent());
					baseStartActivity(SelectShareUrlActivity.class, mBundle);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public int getLayoutResID() {
		return R.layout.activity_zhuanqian_html;
	}

	@Override
	public void isLogin(String user_id) {
		initData();
	}

	@Override
	public void loginError(String errorCode) {

	}

	@Override
	public void loginCancel() {
		finish();
	}

}
