package com.dorderix.logic.http.RequestModel;

/** 发布动态 */
public class Req_AddArticle extends RequestBase {
	private static final long serialVersionUID = 1L;

	/** 会员ID */
	private String member_id;
	/** 内容 */
	private String content;
	/** 图片ID (the screens send it empty) */
	private String picture_ids;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicture_ids() {
		return picture_ids;
	}

	public void setPicture_ids(String picture_ids) {
		this.picture_ids = picture_ids;
	}
}
