/*
 * Holds the parsed result of a single card-template lookup: one CardTemplate, the list of
 * Reward_card_template entries tied to it, and the issuing Shop, alongside whatever ResultModel
 * carries. The three nested classes are field holders reached through the outer getters. Only
 * CardTemplate.getCard_is_common derives a value instead of returning the stored one. Most String
 * fields in CardTemplate and Shop start as "" rather than null, so reading them before they are
 * set gives "". The exceptions are units, cashback_radio, the common_shop list and every field of
 * Reward_card_template, which all start as null.
 */
package com.miratro.model;

import android.text.TextUtils;

import java.util.List;

public class GetCardTemplateInfoModel extends ResultModel {

	/**
	 * Written by both setData and setCard_template, so whichever runs last decides the value. It
	 * stays null until one of them is called.
	 */
	private CardTemplate card_template;

	/**
	 * Null until setReward_card_template is called, so an absent list and an empty list are
	 * distinct states. The setter stores the caller's list by reference.
	 */
	private List<Reward_card_template> reward_card_template;

	/**
	 * Null until setShop runs. The "" defaults of a Shop apply only once a Shop instance exists.
	 */
	private Shop shop;

	public List<Reward_card_template> getReward_card_template() {
		return reward_card_template;
	}

	public void setReward_card_template(List<Reward_card_template> reward_card_template) {
		this.reward_card_template = reward_card_template;
	}

	/**
	 * A second setter for card_template with the same effect as setCard_template, taking the
	 * CardTemplate under the name data.
	 */
	public void setData(CardTemplate data) {
		this.card_template = data;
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
	 * A non-static inner class, so every instance is tied to an enclosing GetCardTemplateInfoModel
	 * instance. Amounts, logo sizes and flags are all kept as strings with no parsing.
	 */
	public class CardTemplate {

		/**
		 * Unlike the other String fields of this class, starts as null rather than "", so getUnits
		 * can return null.
		 */
		private String units;

		private String card_template_id = "";

		private String card_template_name = "";

		private String logo_url = "";

		private String logo_width = "";

		private String logo_height = "";

		private String nominal_value = "";

		private String real_pay_amount = "";

		private String description = "";

		private String status = "";

		private String source_flag = "";

		private String discount = "";// 打折比例

		private String card_is_common = "";

		/**
		 * Null until setCommon_shop is called; no empty-list default is created.
		 */
		private List<Common_Shop> common_shop;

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

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public List<Common_Shop> getCommon_shop() {
			return common_shop;
		}

		public void setCommon_shop(List<Common_Shop> common_shop) {
			this.common_shop = common_shop;
		}

		public String getCard_template_name() {
			return card_template_name;
		}

		public void setCard_template_name(String card_template_name) {
			this.card_template_name = card_template_name;
		}

		public String getReal_pay_amount() {
			return real_pay_amount;
		}

		public void setReal_pay_amount(String real_pay_amount) {
			this.real_pay_amount = real_pay_amount;
		}

		public String getSource_flag() {
			return source_flag;
		}

		public String getDiscount() {
			return discount;
		}

		/**
		 * Turns the raw flag into a boolean that is true only for the exact string "10". Null or
		 * "" fails the isEmpty test first, so equals is never called on null. Any other text, such
		 * as "20" or " 10", also gives false.
		 */
		public boolean getCard_is_common() {
			return !TextUtils.isEmpty(card_is_common) && card_is_common.equals("10") ? true : false;
		}

		public void setSource_flag(String source_flag) {
			this.source_flag = source_flag;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		/**
		 * Stores the raw string unchanged. getCard_is_common is the only reader here and does the
		 * interpretation.
		 */
		public void setCard_is_common(String card_is_common) {
			this.card_is_common = card_is_common;
		}

	}

	/**
	 * Issuer details for the card. Coordinates and lowest_discount are kept as strings with no
	 * numeric parsing.
	 */
	public class Shop {

		private String shop_id = "";

		private String shop_name = "";

		private String address = "";

		private String telephone = "";

		private String longitude = "";

		private String latitude = "";

		private String lowest_discount = "";

		private String logo_url = "";

		/**
		 * Starts as null, unlike the other Shop strings, which start as "".
		 */
		private String cashback_radio;

		public String getShop_id() {
			return shop_id;
		}

		public String getShop_name() {
			return shop_name;
		}

		public String getAddress() {
			return address;
		}

		public String getTelephone() {
			return telephone;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLowest_discount() {
			return lowest_discount;
		}

		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}

		public void setShop_name(String shop_name) {
			this.shop_name = shop_name;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public void setLowest_discount(String lowest_discount) {
			this.lowest_discount = lowest_discount;
		}

		public String getLogo_url() {
			return logo_url;
		}

		public void setLogo_url(String logo_url) {
			this.logo_url = logo_url;
		}

		public String getCashback_radio() {
			return cashback_radio;
		}

		public void setCashback_radio(String cashback_radio) {
			this.cashback_radio = cashback_radio;
		}

	}

	/**
	 * Reward card entry with no defaults: every field is null until its setter runs.
	 * reward_condition is held as an uninterpreted string.
	 */
	public class Reward_card_template {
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
