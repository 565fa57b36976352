/*
 * Shows an advertisement's web page in a WebView, taking the page from a serialized "advertise"
 * extra. The activity closes if that extra or its html_url is missing. Links open inside the same
 * WebView. Downloads are handed to another app through ACTION_VIEW. The back key steps through the
 * WebView's history before it leaves the screen.
 */
package com.dorderix.ui.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ab.view.ioc.AbIocView;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.view.MyWebView;
import com.miratro.model.GetAdvertiseShopAndCardListModel;
import com.miratro.utils.LogX;

/**
 * 广告网页页面
 * 
 */

public class HtmlActivity extends BaseActivity {
	
	@AbIocView(id = R.id.webview)
	private MyWebView webView;
	
	@Override
	public void initView() {
		this.initBackLayout();
		this.initData();
	}

	@Override
	public void initListener() {
		
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		
		// The extra is fetched twice, once for the null test and once for the cast. Without it the
		// activity logs and finishes.
		if(getIntent()!=null&&getIntent().getSerializableExtra("advertise")!=null){
			GetAdvertiseShopAndCardListModel.Advertise item=(GetAdvertiseShopAndCardListModel.Advertise) getIntent().getSerializableExtra("advertise");
			// An advertise with no html_url finishes the activity before any WebView setup
			// happens.
			if(item==null||isNull(item.getHtml_url())){
				LogX.e("空广告");
				finish();
				return;
			}
			
			// With no name, the title is left as the base activity set it.
			if(!isNull(item.getAdvertise_name())){
				setTitleText(item.getAdvertise_name());
			}
			
			// JavaScript is enabled before loadUrl, so scripts on the first page run as well.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(item.getHtml_url());
			webView.setWebViewClient(new WebViewClient(){
	        	@Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url)
	            {
	                // Loading the url in this view and returning true keeps every followed link
	                // inside this WebView rather than handing it to a browser.
	                view.loadUrl(url);
	                return true;
	            }
	        });
			
			webView.setDownloadListener(new DownloadListener() {  
		
		        @Override  
		        public void onDownloadStart(String url, String userAgent,  
		                String contentDisposition, String mimetype,  
		                long contentLength) {  
		        	// Only http and https download URLs are passed to ACTION_VIEW; any other
		        	// scheme is ignored.
		        	if(url!=null&&(url.startsWith("http://")||url.startsWith("https://"))){
		        		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
		        	}
		        }  
		    });
		}else{
			LogX.e("空广告");
			finish();
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_html;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back_flag=false;
		// Each back press pops one WebView page while history remains. After that, the default
		// handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
			webView.goBack(); // goBack()表示返回WebView的上一页面  
			back_flag=true;
		}else{
		back_flag=super.onKeyDown(keyCode, event);
		}
		return back_flag;
	}


}
