/*
 * Holds the parsed result of a card-template list query: a list of CardTemplate entries, a list of
 * RewardCardTemplate entries and one Shop, alongside what ResultModel carries. The nested classes
 * resemble those of GetCardTemplateInfoModel but differ in defaults. Here every String starts as
 * null except CardTemplate.nominal_value, which starts as "0". CardTemplate is the only nested
 * class that implements Serializable, and the only one that derives a value, turning the
 * card_is_common string into a boolean.
 */
package com.miratro.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class GetCardTemplateListModel extends ResultModel {
	/**
	 * Null until setCard_templates runs. The setter keeps the given list by reference and does not
	 * copy it.
	 */
	private List<CardTemplate> card_templates;

	private List<RewardCardTemplate> reward_card_template;

	private Shop shop;

	public List<RewardCardTemplate> getReward_card_template() {
		return reward_card_template;
	}

	public void setReward_card_template(List<RewardCardTemplate> reward_card_template) {
		this.reward_card_template = reward_card_template;
	}

	public List<CardTemplate> getCard_templates() {
		return card_templates;
	}

	public void setCard_templates(List<CardTemplate> card_templates) {
		this.card_templates = card_templates;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	/**
	 * A non-static inner class implementing Serializable, so each instance holds a reference to
	 * its enclosing GetCardTemplateListModel.
	 */
	public class CardTemplate implements Serializable {

		/**
		 * Explicit serialization version id. Changing it makes previously serialized CardTemplate
		 * data fail to deserialize.
		 */
		private static final long serialVersionUID = 1L;

		private String card_template_id;

		private String card_template_name;

		private String logo_url;

		private String logo_width;

		private String logo_height;

		/**
		 * The only field here with a non-null default, so a template whose value is never set
		 * reports "0" instead of null.
		 */
		private String nominal_value = "0";

		private String real_pay_amount;

		private String description;

		private String discount;

		private String cashback_radio;

		/** 卡片的拥有者id */
		private String source_flag;

		private String units;

		private String card_is_common;

		private List<Common_Shop> common_shop;

		public String getUnits() {
			return units;
		}

		public void setUnits(String units) {
			this.units = units;
		}

		public List<Common_Shop> getCommon_shop() {
			return common_shop;
		}

		public void setCommon_shop(List<Common_Shop> common_shop) {
			this.common_shop = common_shop;
		}

		public String getSource_flag() {
			return source_flag;
		}

		public void setSource_flag(String source_flag) {
			this.source_flag = source_flag;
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
		 * True only when card_is_common is exactly "10". The isEmpty test screens out null and ""
		 * before equals runs, so null, "", "0" and "20" all yield false.
		 */
		public boolean getCard_is_common() {
			return !TextUtils.isEmpty(card_is_common) && card_is_common.equals("10") ? true : false;
		}

		public void setCard_is_common(String card_is_common) {
			this.card_is_common = card_is_common;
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

		public String getCashback_radio() {
			return cashback_radio;
		}

		public void setCashback_radio(String cashback_radio) {
			this.cashback_radio = cashback_radio;
		}
	}

	/**
	 * All fields start as null. By contrast, the Shop in GetCardTemplateInfoModel starts its
	 * strings as "", except cashback_radio.
	 */
	public class Shop {

		private String shop_id;

		private String shop_name;

		private String address;

		private String telephone;

		private String longitude;

		private String latitude;

		private String cashback_radio;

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

		public String getCashback_radio() {
			return cashback_radio;
		}

		public void setCashback_radio(String cashback_radio) {
			this.cashback_radio = cashback_radio;
		}
	}

	/**
	 * Same field set as GetCardTemplateInfoModel.Reward_card_template under a different class
	 * name. All fields start as null, and reward_condition is kept as an unparsed string.
	 */
	public class RewardCardTemplate {
		private String units;

		private String card_template_id;

		private String shop_id;

		private String card_template_name;

		private String nominal_value;

		private String description;

		private String logo_url;

		private String logo_width;

		private String logo_height;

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

		public String getShop_id() {
			return shop_id;
		}

		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}

		public String getCard_template_name() {
			return card_template_name;
		}

		public void setCard_template_name(String card_template_name) {
			this.card_template_name = card_template_name;
		}

		public String getNominal_value() {
			return nominal_value;
		}

		public void setNominal_value(String nominal_value) {
			this.nominal_value = nominal_value;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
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

		public String getReward_condition() {
			return reward_condition;
		}

		public void setReward_condition(String reward_condition) {
			this.reward_condition = reward_condition;
		}
	}

}
