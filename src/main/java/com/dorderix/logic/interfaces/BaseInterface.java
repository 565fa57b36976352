package com.dorderix.logic.interfaces;

/**
 * 界面基础接口
 */
public interface BaseInterface {
	/** 布局id */
	int getLayoutResID();

	/** 初始化视图 */
	void initView();

	/** 初始化监听 */
	void initListener();

	/** 初始化数据 */
	void initData();
}
