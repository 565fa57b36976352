/*
 * Shows a share page for a link passed in through Intent extras: it draws the link as a QR code
 * and offers SMS, friend and Moments sharing through MyWxPay, or copying to the clipboard. Each
 * share action logs a MobclickAgent event and sets is_click. Backing out, by key or by back(View),
 * finishes straight away after a share. Otherwise it first shows a confirmation dialog, which
 * finishes the page only on confirm.
 */
package com.dorderix.ui.share;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.utils.ToastX;
import com.dorderix.wxpay.MyWxPay;
import com.miratro.utils.CreateQRImageUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择分享链接页面
 * 
 */

public class SelectShareUrlActivity extends BaseActivity {

	/**
	 * These four values are read from the launching Intent in initData.
	 */
	private String share_link; // 分享链接
	private String share_msg_title;// 短信分享的标题

	private String share_friend_title;// 微信，朋友圈分享的标题
	private String share_content;// 微信，朋友圈分享的内容

	@AbIocView(id = R.id.erweima_image)
	ImageView erWeiMaImage; // 分享链接生成的二维码

	@AbIocView(click = "shareDuanXin", id = R.id.share_duanxin)
	View duanxin; // 选择短信分享

	@AbIocView(click = "shareWeixin", id = R.id.share_weixin)
	View weixin; // 选择微信分享

	@AbIocView(click = "sharePengyouquan", id = R.id.share_pengyouquan)
	View pengyouquan; // 选择朋友圈分享

	@AbIocView(click = "shareCopyUrl", id = R.id.share_copyurl)
	View copyUrl; // 选择复制分享链接

	/**
	 * Set by any share action; it decides whether backing out needs confirmation.
	 */
	private boolean is_click = false; // 分享时候，是否button点击过


	@Override
	public void initView() {
	}

	@Override
	public void initListener() {
		// Extras and the QR code are loaded from here, not from initView, which is empty.
		initData();
		setTitleText("分享快乐");
	}

	@Override
	public void initData() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			share_link = mIntent.getStringExtra("share_link");
			share_msg_title = mIntent.getStringExtra("share_msg_title");
			share_friend_title = mIntent.getStringExtra("share_friend_title");
			share_content = mIntent.getStringExtra("share_content");

			setErWeiMaImage(share_link);
		}

	}

	/* 生成二维码图片 */
	private void setErWeiMaImage(String url) {
		// An invalid link gets a toast, and the QR image is left unset.
		if (isNull(url)) {
			showToast("分享链接无效");
		} else {
			CreateQRImageUtils.createQRImage(MyApplication.getContext(),erWeiMaImage, url);
		}
	}

	// 短信分享
	public void shareDuanXin(View v) {
		is_click = true;
		// The SMS body is the title immediately followed by the link, with no separator.
		String body = share_msg_title + share_link;
		sendSmsWithBody(this, "", body);
		MobclickAgent.onEvent(this, "duanxin_share");
	}

	public void sendSmsWithBody(Context context, String number, String body) {

		// SENDTO with an empty smsto: number opens the messaging app with no recipient and the
		// body prefilled.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("smsto:" + number));
		sendIntent.putExtra("sms_body", body);
		context.startActivity(sendIntent);

	}

	// 微信好友分享
	public void shareWeixin(View v) {
		is_click = true;
		MobclickAgent.onEvent(this, "wx_haoyou_share");
		new MyWxPay(this).shareToFriend(share_link, share_friend_title,
				share_content);
	}

	// 朋友圈分享
	public void sharePengyouquan(View v) {
		is_click = true;
		MobclickAgent.onEvent(this, "wx_pengyouquan_share");
		new MyWxPay(this).shareToPengyouquan(share_link, share_friend_title,
				share_content);
	}

	// 复制链接
	@SuppressLint("NewApi")
	public void shareCopyUrl(View v) {
		is_click = true;
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(share_link);
		ToastX.show("已复制到剪切板");
		
		MobclickAgent.onEvent(this, "lianjie_share");
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_select_share_url;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (is_click) {
				finish();
			} else {
				showShareBackDialog();
			}
			// super is not called for the back key, so the default back handling never runs; the
			// page closes only through the branches above.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void back(View v) {
		if (is_click) {
			finish();
		} else {
			showShareBackDialog();
		}

	}

	// 分享提醒页面
	private void showShareBackDialog() {

		// The confirmation dialog is owned by the application object; its confirm button dismisses
		// it and then finishes this page.
		MyApplication
				.getContext()
				.showAffirmDialog(SelectShareUrlActivity.this,
						getString(R.string.hint_str),
						getString(R.string.share_back_str),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MyApplication.getContext()
										.dimissAffirmDialog();
								finish();
							}
						});
	}
}
