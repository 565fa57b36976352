/*
 * Request parameter object for one security's details: the card ID, marked required, plus the
 * shared SystemParamModel. Both start null, and nothing here enforces that card_id is set.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

/** 用于查看证券具体信息 */
public class GetCardInfo implements HttpParam {
	private static final long serialVersionUID = 1L;
	/** 系统参数 */
	private SystemParamModel sp = null;
	/** 证券ID(必选) */
	private String card_id = null;

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}

}
