/*
 * Adds the logged-in Member to ResultModel's status and msg; Member is Serializable, so it can be
 * passed on whole.
 */
package com.miratro.model;

/** 登录返回: the member is null when the login is refused. */
public class LoginCommitModel extends ResultModel {

	private Member member;

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}
}
