package com.dorderix.logic.http.RequestModel;

/** 点赞 / 取消点赞 (same body for both operations) */
public class Req_AddPraise extends RequestBase {
	private static final long serialVersionUID = 1L;

	/** 会员ID */
	private String member_id;
	/** 动态ID */
	private String article_id;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
}
