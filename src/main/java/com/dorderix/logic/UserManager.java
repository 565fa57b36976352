/*
 * Holds the signed-in user's profile in static fields and keeps a singleton instance for the bulk
 * operations. initUserDate loads every field from ShareStringUtils. Each static setter writes both
 * the field and ShareStringUtils, so the two stay in step, and clearUserInfo, which nulls every
 * field through the setters, clears the stored copy as well. The class also recycles bitmaps held
 * by ImageViews.
 */
package com.dorderix.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dorderix.utils.ShareStringUtils;

import java.util.List;

/**
 * 用户管理
 */
public class UserManager {
	private static UserManager mInstance;
	private static String member_id;
	private static String userPhone;
	/**
	 * Shown before initUserDate runs; clearUserInfo sets it to null, not back to this value.
	 */
	private static String nick_name = "用户名";
	private static String sex;
	private static String birthday;
	private static String head_image;
	private static String  balance_extract;

	// 存放控件的集合
	List<ImageView> viewList = null;

	public static synchronized UserManager getInstance() {
		if (mInstance == null) {
			mInstance = new UserManager();
		}
		return mInstance;
	}


	/**
	 * 初始化用户数据信息
	 */
	public void initUserDate() {
		// LoginManager.isLogin reads userPhone, so it reports logged out until this has loaded the
		// stored phone.
		userPhone = ShareStringUtils.getUserPhone();
		member_id = ShareStringUtils.getMember_id();
		nick_name = ShareStringUtils.getNickName();
		sex = ShareStringUtils.getSex();
		birthday = ShareStringUtils.getBirthday();
		head_image = ShareStringUtils.getHeadImage();
		balance_extract = ShareStringUtils.getBalanceExtract();
	}

	/**
	 * Going through the setters clears the stored copies too; the null phone is what makes
	 * LoginManager.isLogin return false afterwards.
	 */
	public void clearUserInfo(){
		setBirthday(null);
		setSex(null);
		setHeadImage(null);
		setMember_id(null);
		setNickName(null);
		setUserPhone(null);
		setBalance_extract(null);
	}

	public static String getBirthday() {
		return birthday;
	}

	public static void setBirthday(String birthday) {
		UserManager.birthday = birthday;
		ShareStringUtils.setBirthday(birthday);
	}

	public static String getHeadImage() {
		return head_image;
	}

	public static void setHeadImage(String head_iamge) {
		UserManager.head_image = head_iamge;
		ShareStringUtils.setHeadImage(head_iamge);
	}

	public static String getSex() {
		return sex;
	}

	public static void setSex(String sex) {
		UserManager.sex = sex;
		ShareStringUtils.setSex(sex);
	}

	public static String getNickName() {
		return nick_name;
	}

	public static void setNickName(String nick_name) {
		UserManager.nick_name = nick_name;
		ShareStringUtils.setNickName(nick_name);
	}

	public static String getUserPhone() {
		return userPhone;
	}

	public static void setUserPhone(String userPhone) {
		UserManager.userPhone = userPhone;
		ShareStringUtils.setUserPhone(userPhone);
	}

	public static String getMember_id() {
		return member_id;
	}

	public static void setMember_id(String member_id) {
		UserManager.member_id = member_id;
		ShareStringUtils.setMember_id(member_id);
	}

	public void releaseImageViewResouce(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable =  imageView.getDrawable();
			// Only BitmapDrawables are recycled; other drawable types are left as they are.
			if (drawable != null && drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable  = (BitmapDrawable) drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				// An already recycled bitmap is skipped; once recycled, the ImageView must get a
				// new drawable before it draws again, because drawing a recycled bitmap throws.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	public void recImageList() {
		// Does nothing while viewList is null or empty; each view goes through
		// releaseImageViewResouce.
		if (viewList != null && !viewList.isEmpty()) {
			for (ImageView view : viewList) {
				releaseImageViewResouce(view);
			}
		}
	}


	public void showFirstUserGuideDialog(Context context) {

	}

	public static String getBalance_extract() {
		return balance_extract;
	}

	/**
	 * Like the other setters, this writes both the static field and ShareStringUtils, so a null
	 * value also clears the stored copy.
	 */
	public static void setBalance_extract(String balance_extract) {
		UserManager.balance_extract = balance_extract;
		ShareStringUtils.setBalanceExtract(balance_extract);
	}
}
