/*
 * Request body that changes a password by proving the old one; both passwords travel as hashes,
 * e.g. EncryptUtils.MD5To32 of each, together with the member id and system parameters.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

/** 用旧密码修改密码 */
public class ModifyPasswordByOldPassword implements HttpParam {
	private static final long serialVersionUID = 1L;
	/** 会员ID */
	private String member_id;
	/** 新密码(MD5) */
	private String new_password;
	/** 旧密码(MD5) */
	private String old_password;
	/** 系统参数 */
	private SystemParamModel sp;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getNew_password() {
		return new_password;
	}

	/**
	 * Check the plain text with StringCommonUtils.checkPsd before hashing; a 32-character hash
	 * never matches its 6-to-16 pattern, so checking afterwards always fails.
	 */
	public void setNew_password(String new_password) {
		this.new_password = new_password;
	}

	public String getOld_password() {
		return old_password;
	}

	public void setOld_password(String old_password) {
		this.old_password = old_password;
	}

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}
}
