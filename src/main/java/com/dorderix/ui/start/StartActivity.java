/*
 * Shows the start layout for 1.5 s, then opens either the main screen or the guide and closes
 * itself.
 */
package com.dorderix.ui.start;

import android.os.Handler;

import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.ui.MainActivity;
import com.dorderix.utils.ShareStringUtils;

/**
 * 启动页：第一次启动进入引导页，之后进入主界面
 */
public class StartActivity extends BaseActivity {
	private static final long START_DELAY = 1500;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_start;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initListener() {
		// The delay runs on the looper of the calling thread, and finish() afterwards takes the
		// start screen off the back stack.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		}, START_DELAY);
	}

	@Override
	public void initData() {
		if (ShareStringUtils.isStartGuide()) {
			baseStartActivity(MainActivity.class);
		} else {
			baseStartActivity(GuideActivity.class);
		}
		finish();
	}
}
