/*
 * Holds the member profile returned at login, with every field kept as a string, and derives from
 * novice_reward whether a newcomer gift is waiting. The class is Serializable, so the whole
 * profile can be stored or passed between screens.
 */
package com.miratro.model;

import android.text.TextUtils;

import java.io.Serializable;

/** 登录返回的会员信息 */
public class Member implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 会员ID */
	private String member_id;
	/** 昵称 */
	private String nick_name;
	/** 性别 1男 0女 */
	private String gender;
	/** 生日 "yyyy-M-d" */
	private String birthday;
	/** 头像地址 */
	private String head_image;
	/** 是否有新手礼包(返回0是有新手礼包、1是无新手礼包) */
	private String novice_reward;

	/** 该用户是否有新手礼包
	 * @return true有新手礼包
	 * false无新手礼包 */
	public boolean hasNoviceReward() {
		// Same rule as CheckMemberStatusByMemberIdModel: only the exact string "0" means a gift.
		if (!TextUtils.isEmpty(novice_reward)) {
			// No trimming or numeric parsing is done: "0" gives true, while "1", " 0" or "00" give
			// false.
			return novice_reward.equals("0");
		}
		// A null or empty novice_reward, both of which TextUtils.isEmpty covers, counts as no
		// gift.
		return false;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	/**
	 * Raw code "1" or "0"; ModifyMemberGender sends the same form, so a value can be copied across
	 * unchanged.
	 */
	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	public String getNovice_reward() {
		return novice_reward;
	}

	public void setNovice_reward(String novice_reward) {
		this.novice_reward = novice_reward;
	}
}
