package com.dorderix.ui.shop;

/**
 * 单个商家的位置：LocationsActivity 在没有 card_template_id 时显示的就是一个商家
 */
public class LocationActivity extends LocationsActivity {
}
