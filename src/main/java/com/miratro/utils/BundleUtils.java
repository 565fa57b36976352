/*
 * Collects the string keys one activity uses to put extras and the next uses to read them, so both
 * sides refer to one constant instead of repeating a literal. Most values are the constant name in
 * lower case. Because these are compile-time constants, their values are copied into the calling
 * classes, so changing one takes effect only after those classes are recompiled.
 */
package com.miratro.utils;

/**
 * 两个activity之间参数传递的key
 *
 */
public class BundleUtils {
    /**
     * Sender and receiver must use the same key; a value put under one key and read under another
     * comes back missing.
     */
    public static final String CARD_ID = "card_id";

    public static final String CARD_TEMPLATE_ID = "card_template_id";

    public static final String SHOP_ID = "shop_id";

    public static final String NOMINAL_VALUE = "nominal_value";
    //手机号码、登录名
    public static final String USERNAME = "username";
    //密码
    public static final String PASSWORD = "password";
    /**
     * A card's group id (组ID).
     */
    public static final String GROUP_ID = "group_id";
    public static final String OUT_TRADE_NO = "out_trade_no";
    //支付的金额
    public static final String REAL_PAY_AMOUNT = " real_pay_amount";

    public static final String CARD_NUM = "card_num";

    public static final String SHOP_ADDRESS = "shop_address";

    public static final String LONGITUDE = "longitude";

    public static final String LATITUDE = "latitude";
    //是否来自注册界面
    public static final String IS_FROM_REGISTER = "is_from_register";
    public static final String CARD = "card";

    public static final String HOMEINDEX_CARD = "homeindex_card";

    public static final String UNITS = "units";
    /**
     * IS_SHARE and IS_GET_REWARD only name extras; the type stored under them is decided where
     * they are put.
     */
    public static final String IS_SHARE = "is_share";
    public static final String IS_GET_REWARD = "is_get_reward";
    // 添加卡右侧listview的数据
    public static final String COMMON_SHOP_LIST = "common_shop_list";

    public static final String SHOP_NAME = "shop_name";

    public static final String IMAGE_URL = "image_url";

    public static final String SHARE_CONTENT = "share_content";
    public static final String SHARE_LINK = "share_link";
    // 搜索关键字
    public static final String SEARCH_STR = "search_str";

    public static final String CARD_NAME = "card_name";

    public static final String CARD_BALANCE = "card_balance";

    public static final String CARD_TOTAL_AMOUNT = "card_total_amount";

    public static final String SHARE_MSG_TITLE = "share_msg_title";

    public static final String SHARE_FRIEND_TITLE = "share_friend_title";

    public static final String SHOP_LOGO_URL = "shop_logo_url";
}
