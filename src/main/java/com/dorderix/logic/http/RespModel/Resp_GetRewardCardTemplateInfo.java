/*
 * Response model for one reward card template. It holds the template's details in CardTemplate and
 * its group's details in Group, both inner classes. It adds a card_id that the sample JSON above
 * does not list. Every value is a string, including sizes and amounts, so numeric parsing falls to
 * callers. The outer class and both inner classes implement Serializable, so an instance can be
 * passed whole, for example in an Intent extra.
 */
package com.dorderix.logic.http.RespModel;

import java.io.Serializable;

/**
 * {
'code': 99, --返回码
'msg': '成功'   --返回码对应文字描述
'card_template': {   --返回卡模板详情
	'card_template_id':'', --模板id  
	'card_template_name':'',--模板名字
	'logo_url':'',--logo地址
	'logo_width':'', --logo宽度
	'logo_height':'',--logo高度
	'nominal_value':'',--模板面值
	'real_pay_amount':'',--模板售价
	'description':'',--模板描述
},
'group':{   --返回卡组详情，包括卡组logo
	'group_id':'', --卡组id  
	'group_name':'',--卡组名字
	'logo_url':'',--logo地址
	'logo_width':'', --logo宽度
	'logo_height':'',--logo高度
	'description':'', --描述
},
}
 * 
 */
public class Resp_GetRewardCardTemplateInfo extends BaseResultModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set or parsed; callers reading template fields must check it first.
	 */
	private CardTemplate card_template;
	private Group group;
	/**
	 * Absent from the documented sample; stays null unless the response or a caller supplies it.
	 */
	private String card_id;
    
	public CardTemplate getCard_template() {
		return card_template;
	}

	public void setCard_template(CardTemplate card_template) {
		this.card_template = card_template;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	/**
	 * A non-static inner class, so each instance holds a hidden reference to its enclosing
	 * response. Serializing a CardTemplate therefore also serializes that enclosing object, which
	 * works only because the outer class is Serializable too.
	 */
	public class CardTemplate implements Serializable {
		private static final long serialVersionUID = 1L;
		private String card_template_id;
		private String card_template_name;
		private String description;
		private String logo_url;
		/**
		 * Width and height are strings; a layout using them must parse them and handle null.
		 */
		private String logo_width;
		private String logo_height;
		/**
		 * The only field here with a default: "0", so a missing face value reads as zero text
		 * rather than null. real_pay_amount has no such default.
		 */
		private String nominal_value = "0";

		private String real_pay_amount;
		/**
		 * discount, units and reward_condition are not in the sample JSON; they stay null unless
		 * supplied.
		 */
		private String discount;
		private String units;
		private String reward_condition;
		
		public String getUnits() {
			return units;
		}

		public void setUnits(String units) {
			this.units = units;
		}
		
		public String getCard_template_id() {
			return card_template_id;
		}

		public void setCard_template_id(String card_template_id) {
			this.card_template_id = card_template_id;
		}

		public String getCard_template_name() {
			return card_template_name;
		}

		public void setCard_template_name(String card_template_name) {
			this.card_template_name = card_template_name;
		}

		public String getLogo_url() {
			return logo_url;
		}

		public void setLogo_url(String logo_url) {
			this.logo_url = logo_url;
		}

		public String getLogo_width() {
			return logo_width;
		}

		public void setLogo_width(String logo_width) {
			this.logo_width = logo_width;
		}

		public String getLogo_height() {
			return logo_height;
		}

		public void setLogo_height(String logo_height) {
			this.logo_height = logo_height;
		}

		public String getNominal_value() {
			return nominal_value;
		}

		public void setNominal_value(String nominal_value) {
			this.nominal_value = nominal_value;
		}

		public String getReal_pay_amount() {
			return real_pay_amount;
		}

		public void setReal_pay_amount(String real_pay_amount) {
			this.real_pay_amount = real_pay_amount;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getDiscount() {
			return discount;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public String getReward_condition() {
			return reward_condition;
		}

		public void setReward_condition(String reward_condition) {
			this.reward_condition = reward_condition;
		}
	}

	/**
	 * Also a non-static inner Serializable class, so it carries and serializes a reference to its
	 * enclosing response. Every field starts null.
	 */
	public class Group implements Serializable {
		private static final long serialVersionUID = 1L;
		private String group_id;
		private String group_name;
		private String logo_url;
		private String logo_width;
		private String logo_height;
		private String description;

		
		public String getGroup_id() {
			return group_id;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		public String getGroup_name() {
			return group_name;
		}

		public void setGroup_name(String group_name) {
			this.group_name = group_name;
		}

		public String getLogo_url() {
			return logo_url;
		}

		public void setLogo_url(String logo_url) {
			this.logo_url = logo_url;
		}

		public String getLogo_width() {
			return logo_width;
		}

		public void setLogo_width(String logo_width) {
			this.logo_width = logo_width;
		}

		public String getLogo_height() {
			return logo_height;
		}

		public void setLogo_height(String logo_height) {
			this.logo_height = logo_height;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}

	/**
	 * card_id sits on the outer response, not on CardTemplate, so it is reached without going
	 * through getCard_template.
	 */
	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}
}
