/*
 * Response model for the list of reward cards given at registration. It holds a card count, a
 * total, and a list of RegisterRewarsCardModel entries that mirror the sample JSON above plus a
 * units field. The list is null until set, so callers must check it before iterating. Entry fields
 * start as empty strings except units, which starts null.
 */
package com.dorderix.logic.http.RespModel;

import java.util.List;

/**
 * {"data":[{
'card_template_id':'', --模板id  
'card_template_name':'',--模板名字
'logo_url':'',--logo地址
'logo_width':'', --logo宽度
'logo_height':'',--logo高度
'nominal_value':'',--模板面值
'group_id':'',--组ID
'group_name':'',--组名称
},
 * 
 *
 */
public class Resp_RegisterRewarsCardList extends BaseResultModel {
	/**
	 * 福利卡张数
	 */
	private int register_reward_card_number = 0;
	
	/**
	 * Separate from register_reward_card_number. Nothing here ties either count to the size of
	 * data, and both read 0 when never set.
	 */
	private int total = 0;
	
	/**
	 * Null rather than an empty list when the response has no data, so iterating it without a
	 * check throws NullPointerException.
	 */
	private List<RegisterRewarsCardModel> data = null;

	
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getRegister_reward_card_number() {
		return register_reward_card_number;
	}

	public void setRegister_reward_card_number(int register_reward_card_number) {
		this.register_reward_card_number = register_reward_card_number;
	}

	public List<RegisterRewarsCardModel> getData() {
		return data;
	}

	public void setData(List<RegisterRewarsCardModel> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each entry keeps a reference to its enclosing response. Unlike
	 * the template classes it is not Serializable, so entries cannot be placed in a Bundle as
	 * Serializable extras.
	 */
	public class RegisterRewarsCardModel {
		private String card_template_id = "";
		private String card_template_name = "";
		private String logo_url = "";
		private String logo_width = "";
		private String logo_height = "";
		private String nominal_value = "";
		private String group_id = "";
		private String group_name = "";
		/**
		 * The only entry field without an empty-string default, so it reads null when absent.
		 */
		private String units;
		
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

		/**
		 * Face value is kept as text, empty by default; callers must handle an empty string before
		 * any numeric use.
		 */
		public String getNominal_value() {
			return nominal_value;
		}

		public void setNominal_value(String nominal_value) {
			this.nominal_value = nominal_value;
		}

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
	}
}
