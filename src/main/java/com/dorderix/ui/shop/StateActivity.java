/*
 * Shows one result message whose title, text and OK action depend on string extras in the
 * launching intent. A paySuccess extra equal to "paySuccess" yields the payment screen, and a
 * presented extra equal to "presented" yields the gift screen. Anything else leaves title and text
 * unchanged and makes OK return to MainActivity. This setup runs from initListener through
 * initData.
 */
package com.dorderix.ui.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.ui.MainActivity;

public class StateActivity extends BaseActivity {
	@AbIocView(id = R.id.content)
	TextView content;
	@AbIocView(id = R.id.ok)
	Button ok;

	@Override
	public void initView() {
		initBackLayout();
	}

	@Override
	public void initListener() {
		initData();
	}

	@Override
	public void initData() {
		// With no intent, no listener is attached to the OK button.
		if (getIntent() != null) {
			// The paySuccess check comes first, so an intent carrying both extras shows the
			// payment screen.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("paySuccess"))
					&& getIntent().getStringExtra("paySuccess").equals(
							"paySuccess")) {
				setTitleText("支付完成");
				this.content.setText("支付完成");
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishPay();
					}
				});
			} else if (!TextUtils.isEmpty(getIntent().getStringExtra(
					"presented"))
					&& getIntent().getStringExtra("presented")
							.equals("presented")) {
				setTitleText("赠送完成");
				this.content.setText("赠送完成");
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishPresented();
					}
				});
			} else {
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						baseStartActivity(MainActivity.class);
						// MainActivity.instance may be null. When it is set, it is switched to
						// page index 3 before this screen closes.
						if (MainActivity.instance != null) {
							MainActivity.instance.setCurrentPage(3);
						}
						finish();
					}
				});
			}
		}
	}

	// 支付完成
	private void finishPay() {

	}

	// 赠送完成
	private void finishPresented() {

	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_state;
	}
}
