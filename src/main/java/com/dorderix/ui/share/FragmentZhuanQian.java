/*
 * Hosts a web page in a WebView for logged-in users and lets the page's script start a share flow.
 * initView registers for login events and calls initData, which configures and loads the page only
 * when LoginManager reports a login; a later login callback runs it again. Page script calls
 * RecommendApp on the object bound as "android". The request result reaches mRecommendAppHandler,
 * which opens SelectShareUrlActivity with the share texts. Links on the start page's scheme and
 * host stay in the WebView, and others go to an external app.
 */
package com.dorderix.ui.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseFragment;
import com.dorderix.logic.LoginManager;
import com.dorderix.logic.http.handler.RequestManager;
import com.dorderix.logic.interfaces.ILoginCallBack;
import com.dorderix.view.MyWebView;
import com.miratro.model.ShareCardModel;

public class FragmentZhuanQian extends BaseFragment implements ILoginCallBack {


    /**
     * Start page; its scheme and host also decide which links stay inside the WebView.
     */
    public static final String RECOMMED_APP_URL = "https://www.cardapp.example/make_money_strategy/make_money_strategy.html";

    private MyWebView mWebview;
    private ImageView progressImageView;

    /**
     * Bound into page script as "android"; on API 17 and later, script can call only methods
     * annotated with JavascriptInterface.
     */
    public class JavaScriptinterface {
        public JavaScriptinterface(Context c) {

        }

        @JavascriptInterface
        public void RecommendApp() {
            MyApplication.getContext().showWaitView(getActivity(), "", "");
            RequestManager.getInstance().netRecommendApp(mRecommendAppHandler);
        }

    }

    /**
     * Created at field initialization, the Handler binds to the creating thread's Looper, so
     * responses are handled there and not on the script thread.
     */
    private Handler mRecommendAppHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The wait view is dismissed for every what code, and only code 2000 with a model
            // opens the share screen.
            MyApplication.getContext().dimissWaitView();
            switch (msg.what) {
                case 2000:
                    ShareCardModel mShareCardModel = (ShareCardModel) msg.obj;
                    if (mShareCardModel != null) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("share_friend_title",
                                mShareCardModel.getCircle_friends());
                        mBundle.putString("share_msg_title", mShareCardModel.getShort_message());
                        mBundle.putString("share_link", mShareCardModel.getShare_link());
                        mBundle.putString("share_content", mShareCardModel.getContent());
                        baseStartActivity(SelectShareUrlActivity.class, mBundle);
                    }

                    break;

                default:
                    break;
            }
        }

    };


    @Override
    public void initView() {
        mWebview = (MyWebView) mainView.findViewById(R.id.webview);

        progressImageView = (ImageView) mainView.findViewById(R.id.progress);
        LoginManager.getInstance().addLoginCallBack(this);

        initData();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        boolean isLogin = LoginManager.getInstance().isLogin(true);
        if (isLogin) {
            // Without a login nothing is loaded; the page appears after a login triggers isLogin
            // below.
            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.addJavascriptInterface(new JavaScriptinterface(
                    getActivity()), "android");
            mWebview.loadUrl(RECOMMED_APP_URL);
            mWebview.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String
                        url) {
                    // Returning true keeps the WebView from navigating by itself. A link on the
                    // start page's scheme and host is loaded here explicitly, and any other link
                    // goes to openExternally.
                    if (isAppPageUrl(url)) {
                        view.loadUrl(url);
                    } else {
                        openExternally(view.getContext(), url);
                    }
                    return true;
                }

                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);
                    // The progress image is visible from page start until the page finishes.
                    progressImageView.setVisibility(View.GONE);
                }

                public void onPageStarted(WebView view, String url, Bitmap
                        favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressImageView.setVisibility(View.VISIBLE);

                }

            });
        }

    }

    /**
     * Compares only scheme and host, ignoring case, port and path. For example, the same host over
     * http instead of https counts as external. A URL with no scheme or host yields false.
     */
    private static boolean isAppPageUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(RECOMMED_APP_URL);
        Uri target = Uri.parse(url);
        return base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost().equalsIgnoreCase(target.getHost());
    }

    /**
     * NEW_TASK lets a non-Activity context start the viewer. If no app handles the URL, the
     * exception is swallowed and the click does nothing.
     */
    private static void openExternally(Context context, String url) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no application can handle this link
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_zhuanqian_html;
    }

    @Override
    public void onDestroy() {
        // initView registered this fragment once; a later login must not reach its dead views.
        LoginManager.getInstance().removeLoginCallBack(this);
        super.onDestroy();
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

    }

}
