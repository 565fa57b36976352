/*
 * Request parameter object for one card template's details, carrying the template ID and the
 * shared SystemParamModel. It mirrors GetCardInfo but is keyed on a template rather than a card,
 * and both fields start null.
 */
package com.miratro.model;

import com.litesuits.http.request.param.HttpParam;

/** 发送获取卡模板信息 */
public class GetCardTemplateInfo implements HttpParam {
	private static final long serialVersionUID = 1L;
	/** 系统参数 */
	private SystemParamModel sp = null;
	/** 卡模板ID */
	private String card_template_id = null;

	public SystemParamModel getSp() {
		return sp;
	}

	public void setSp(SystemParamModel sp) {
		this.sp = sp;
	}

	public String getCard_template_id() {
		return card_template_id;
	}

	public void setCard_template_id(String card_template_id) {
		this.card_template_id = card_template_id;
	}

}
