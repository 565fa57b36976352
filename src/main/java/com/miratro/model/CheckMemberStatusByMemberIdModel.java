/*
 * Response model that reports whether the user's newcomer gift is available, along with the card
 * template ID tied to it. hasNoviceReward turns the raw novice_reward string into a boolean.
 */
package com.miratro.model;

import android.text.TextUtils;

/** 判断用户新手礼包是否已领取
 * 如果没有领取则返回新手礼包对应的活动卡的卡模板ID */
public class CheckMemberStatusByMemberIdModel extends ResultModel {
	/** 送卡模板ID */
	private String card_template_id = null;
	/** 是否有新手礼包(返回0是有新手礼包、1是无新手礼包) */
	private String novice_reward = null;

	/** 该用户是否有新手礼包
	 * @return true有新手礼包
	 * false无新手礼包 */
	public boolean hasNoviceReward() {
		// Null or empty gives false. Only the exact string "0" gives true, so "1", " 0" or any
		// other value means no gift.
		if (!TextUtils.isEmpty(novice_reward)) {
			return novice_reward.equals("0") ? true : false;
		}
		return false;
	}

	public String getCard_template_id() {
		return card_template_id;
	}

	public void setCard_template_id(String card_template_id) {
		this.card_template_id = card_template_id;
	}

	public String getNovice_reward() {
		return novice_reward;
	}

	public void setNovice_reward(String novice_reward) {
		this.novice_reward = novice_reward;
	}

}
