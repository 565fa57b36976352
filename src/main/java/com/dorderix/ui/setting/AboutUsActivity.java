/*
 * Shows an about screen with the app's version name and a link to the terms page. initListener
 * sets up the back control and the title, then calls initData, which fills the version text from
 * getVersionName. Taps on the terms view are routed to gotoTerms by the click name in its
 * annotation.
 */
package com.dorderix.ui.setting;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dorderix.R;
import com.dorderix.base.BaseActivity;
import com.dorderix.ui.account.RegisterHtmlActivity;

public class AboutUsActivity extends BaseActivity {
	
	@AbIocView(id=R.id.current_version)
	TextView currentVersion;
	@AbIocView(id=R.id.terms, click="gotoTerms")
	TextView terms;

	
	
	@Override
	public int getLayoutResID() {
		return R.layout.activity_about_us;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {
		initBackLayout();
		setTitleText("关于我们");
		initData();
	}

	@Override
	public void initData() {
		
		// A failed lookup returns "未知", not an empty string, so the "1.0" fallback applies only
		// when versionName itself is missing or empty.
		String version = getVersionName();
		
		currentVersion.setText("当前版本 v" + (TextUtils.isEmpty(version) ? "1.0" : version));
	}
	
	public void gotoTerms(View v) {
		// Opens RegisterHtmlActivity as the terms page, with no extras passed.
		baseStartActivity(RegisterHtmlActivity.class);
	}
	
	private String getVersionName() {   
		String versionName = "未知";
		
        // getPackageInfo with flags 0 asks only for basic package data, which already includes
        // versionName.
        try {
        	// 获取软件版本名，对应AndroidManifest.xml下android:versionName
        	versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    	} catch (PackageManager.NameNotFoundException e) {
    		return versionName;
    	}   
        
        return versionName;

      } 

}
