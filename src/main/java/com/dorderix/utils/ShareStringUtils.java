/*
 * Wraps single preferences in static getters and setters, each pair reading and writing one key
 * through AbSharedUtil with the application context taken from MyApplication. The key constants
 * are public so other code can use the same names. String getters return whatever AbSharedUtil
 * yields for a missing key, while the two boolean getters default to false.
 */
package com.dorderix.utils;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.dorderix.MyApplication;

public class ShareStringUtils {
	private static Context getContext(){
		return MyApplication.getContext();
	}
	public static final String HAS_GOT_REWARDS = "HAS_GOT_REWARDS";
	public static boolean hasGetRewards(){
		return AbSharedUtil.getBoolean(getContext(), HAS_GOT_REWARDS, false);
	}
	public static void setGetRewards(boolean getRewards){
		AbSharedUtil.putBoolean(getContext(), HAS_GOT_REWARDS, getRewards);
	}
	public static final String IS_START_GUIDE = "IS_START_GUIDE";
	/**
	 * 是否启动过引导页
	 */
	public static boolean isStartGuide(){
		// Defaults to false, so a fresh install reads as not yet having seen the guide;
		// GuideActivity sets it to true when either of its buttons is pressed.
		return AbSharedUtil.getBoolean(getContext(), IS_START_GUIDE, false);
	}
	public static void setStartGuide(boolean isStartGuide){
		AbSharedUtil.putBoolean(getContext(), IS_START_GUIDE, isStartGuide);
	}
	public static final String USER_PHONE = "USER_PHONE";
	public static String getUserPhone(){
		return AbSharedUtil.getString(getContext(), USER_PHONE);
	}
	public static void setUserPhone(String userPhone){
		AbSharedUtil.putString(getContext(), USER_PHONE, userPhone);
	}
	/**
	 * Key strings from here on are lower case, unlike the upper-case keys above; changing any key
	 * string would orphan values already stored under the old name.
	 */
	public static final String MEMBER_ID="member_id";
	public static String getMember_id(){
		return AbSharedUtil.getString(getContext(), MEMBER_ID);
	}
	public static void setMember_id(String member_id){
		AbSharedUtil.putString(getContext(), MEMBER_ID, member_id);
	}
	public static final String NICK_NAME="nick_name";
	public static String getNickName(){
		return AbSharedUtil.getString(getContext(), NICK_NAME);
	}
	public static void setNickName(String nick_name){
		AbSharedUtil.putString(getContext(), NICK_NAME, nick_name);
	}
	public static final String SEX="sex";
	public static String getSex(){
		return AbSharedUtil.getString(getContext(), SEX);
	}
	public static void setSex(String sex){
		AbSharedUtil.putString(getContext(), SEX, sex);
	}
	public static final String BIRTHDAY="birthday";
	public static String getBirthday(){
		return AbSharedUtil.getString(getContext(), BIRTHDAY);
	}
	public static void setBirthday(String birthday){
		AbSharedUtil.putString(getContext(), BIRTHDAY, birthday);
	}
	public static final String HEAD_IMAGE="head_image";
	public static String getHeadImage(){
		return AbSharedUtil.getString(getContext(), HEAD_IMAGE);
	}
	public static void setHeadImage(String head_image){
		AbSharedUtil.putString(getContext(), HEAD_IMAGE, head_image);
	}
	/**
	 * PASSWORD and HAS_NEW_VER are key names only and have no accessor in this class.
	 */
	public static final String PASSWORD="password";
	public static final String BALANCE_EXTRACT="balance_extract";
	public static String getBalanceExtract(){
		return AbSharedUtil.getString(getContext(), BALANCE_EXTRACT);
	}
	public static void setBalanceExtract(String balanceExtract){
		AbSharedUtil.putString(getContext(), BALANCE_EXTRACT, balanceExtract);
	}
	public static final String HAS_NEW_VER="has_new_ver";
}
