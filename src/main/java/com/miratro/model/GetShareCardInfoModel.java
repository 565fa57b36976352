/*
 * Result model for one shared card: the card template, its shop, and a separate top-level
 * telephone value. Its nested Shop and CardTemplate are non-static inner classes and need an outer
 * instance to build by hand. They share names with the types in GetOfficialCardTemplateListModel
 * but are distinct classes with different members. Shop here lacks distance and cashback fields,
 * and CardTemplate here returns card_is_common as the raw string rather than a boolean.
 */
package com.miratro.model;

import java.util.List;

public class GetShareCardInfoModel extends ResultModel{
	private CardTemplate card_template;
	private Shop shop;
	/**
	 * Separate from Shop.telephone; the two may hold different values, and neither is copied into
	 * the other.
	 */
	private String telephone;
	
	
	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public CardTemplate getCard_template() {
		return card_template;
	}

	public void setCard_template(CardTemplate card_template) {
		this.card_template = card_template;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	/**
	 * Shop fields as plain strings; longitude and latitude are not parsed here.
	 */
	public class Shop {
		
		private String shop_id;
		private String shop_name;
		private String address;
		private String telephone;
		private String longitude;
		private String latitude;
		private String lowest_discount;

		public String getShop_id() {
			return shop_id;
		}
		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}
		public String getShop_name() {
			return shop_name;
		}
		public void setShop_name(String shop_name) {
			this.shop_name = shop_name;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getTelephone() {
			return telephone;
		}
		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}
		public String getLongitude() {
			return longitude;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public String getLatitude() {
			return latitude;
		}
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public String getLowest_discount() {
			return lowest_discount;
		}
		public void setLowest_discount(String lowest_discount) {
			this.lowest_discount = lowest_discount;
		}

	}
	
	/**
	 * Template fields kept as strings; amounts such as nominal_value and real_pay_amount need
	 * parsing before any arithmetic.
	 */
	public class CardTemplate {
		
		private String card_template_id;
		private String card_template_name;
		private String logo_url;
		private String logo_width;
		private String logo_height;
		private String nominal_value;
		private String real_pay_amount;
		private String description;
		private String source_flag;
		private String discount;
		private String card_is_common; //该卡是否属于常用卡中的一项,若为字符串“10”则属于常用卡；其他值则表示不属于
		/**
		 * Common shop entries for the template; null until set.
		 */
		private List<Common_Shop> common_shop;
		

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
		public String getSource_flag() {
			return source_flag;
		}
		public void setSource_flag(String source_flag) {
			this.source_flag = source_flag;
		}
		public String getDiscount() {
			return discount;
		}
		public void setDiscount(String discount) {
			this.discount = discount;
		}
		/**
		 * Unlike the list model, this gives back the raw string with no conversion. A caller
		 * wanting a boolean must compare against "10" itself and handle null or "".
		 */
		public String getCard_is_common() {
			return card_is_common;
		}
		public void setCard_is_common(String card_is_common) {
			this.card_is_common = card_is_common;
		}
		public List<Common_Shop> getCommon_shop() {
			return common_shop;
		}
		public void setCommon_shop(List<Common_Shop> common_shop) {
			this.common_shop = common_shop;
		}
		
		
	}
}
