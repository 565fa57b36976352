/*
 * Shows an agreement page with the same layout and title as the registration agreement; a WebView
 * with JavaScript enabled loads shoukuan.html from the app's assets.
 */
package com.dorderix.ui.account;

import android.webkit.WebView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;

public class XieYiHtmlActivity extends BaseActivity {
	@AbIocView(id=R.id.xieyi_webview)
	private WebView mWebView;
	@Override
	public void initView() {
		initBackLayout();
		initData();
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
		setTitleText("协议");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl("file:///android_asset/shoukuan.html");
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_xieyi_html;
	}

}
