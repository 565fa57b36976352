package com.dorderix.logic.http.RespModel;

/** 动态的一条评论 */
public class Comment {

	/** 评论人昵称 */
	private String nick_name;
	/** 评论人手机号 */
	private String mobile_number;
	/** 评论内容 */
	private String content;

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
