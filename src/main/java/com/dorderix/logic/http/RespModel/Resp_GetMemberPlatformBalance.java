/*
 * Response model carrying two balance amounts as strings. Both start empty, so callers must handle
 * empty text before parsing either as a number.
 */
package com.dorderix.logic.http.RespModel;

/**
 * 获取会员提现金额协议返回模型
 * 
 * {"code": 99,"msg": "成功","best_route": "http://api.example/api"
 * ,"balance_extract":"88","balance_not_extract":"000"}
 * 
 * 
 */
public class Resp_GetMemberPlatformBalance extends BaseResultModel {
	
	/**
	 * Kept as a string; any numeric handling is left to the caller.
	 */
	private String balance_extract = "";
	private String balance_not_extract = "";
	public String getBalance_extract() {
		return balance_extract;
	}
	public void setBalance_extract(String balance_extract) {
		this.balance_extract = balance_extract;
	}
	public String getBalance_not_extract() {
		return balance_not_extract;
	}
	public void setBalance_not_extract(String balance_not_extract) {
		this.balance_not_extract = balance_not_extract;
	}
	

}
