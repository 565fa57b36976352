package com.dorderix.logic.http.RequestModel;

/** 评论动态 */
public class Req_AddComment extends RequestBase {
	private static final long serialVersionUID = 1L;

	/** 会员ID */
	private String member_id;
	/** 评论内容 */
	private String content;
	/** 被评论的动态ID */
	private String pid;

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

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
