/*
 * Adds the payment verification code to ResultModel's status and msg; the stored value is the
 * encrypted form, not the code to show.
 */
package com.miratro.model;

/** 付款码返回 */
public class GetPaymentVerificationCodeModel extends ResultModel {

	/** 付款验证码, DES-encrypted; the screen decrypts it with DesUtil */
	private String verification_code;

	public String getVerification_code() {
		return verification_code;
	}

	public void setVerification_code(String verification_code) {
		this.verification_code = verification_code;
	}
}
