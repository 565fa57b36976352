/*
 * Request model holding one mobile phone number as a string, null until set.
 */
package com.dorderix.logic.http.RequestModel;

public class Req_ExtractCashSMSVerification extends RequestBase{
	private static final long serialVersionUID = 1L;
	private String mobilephone_number;

	public String getMobilephone_number() {
		return mobilephone_number;
	}
	public void setMobilephone_number(String mobilephone_number) {
		this.mobilephone_number = mobilephone_number;
	}
}
