package com.dorderix.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorderix.logic.interfaces.BaseInterface;

/**
 * Fragment 的基类：onCreateView 加载布局后调用 initView、initListener
 */
public abstract class BaseFragment extends Fragment implements BaseInterface {

	protected String TAG = getClass().getSimpleName();

	protected View mainView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mainView == null) {
			mainView = inflater.inflate(getLayoutResID(), container, false);
			initView();
			initListener();
		} else if (mainView.getParent() != null) {
			((ViewGroup) mainView.getParent()).removeView(mainView);
		}
		return mainView;
	}

	public void baseStartActivity(Class<?> aimActivity, Bundle itemMap) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), aimActivity);
		if (itemMap != null) {
			intent.putExtras(itemMap);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public void baseStartActivity(Class<?> toActivity) {
		baseStartActivity(toActivity, null);
	}

	public boolean isNull(String value) {
		return TextUtils.isEmpty(value);
	}
}
