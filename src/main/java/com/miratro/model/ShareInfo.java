/*
 * Serializable record of one shared card: recipient mobile number, amount, time, number, the share
 * link and share texts, a share status, the card record id and the card name. Every field except
 * units starts as an empty string, so those getters return "" until a setter runs, while units
 * alone starts null. The three status constants are plain strings, and setStatus_share stores
 * whatever it is given without checking it against them.
 */
package com.miratro.model;

import java.io.Serializable;

/**
 * 分享卡
 */
public class ShareInfo implements Serializable {
    /**
     * Fixed serial version, so a serialized instance can be read back as long as the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Share-status values held as text; compare them with equals, since status_share is a String.
     */
    public static final String EMPTY = "0";
    public static final String OPEN = "1";
    public static final String CLOSED = "2";

    // 单位
    private String units;
    // 手机号码
    private String mobile_number = "";
    // 金额
    private String money = "";
    // 时间
    private String time = "";
    // 编号
    private String number = "";
    // 在线分享链接
    private String share_link = "";
    // 朋友圈文描
    private String circle_friends = "";
    // 分享短信内容
    private String short_message = "";
    // 查卡短信
    private String content = "";
    // 分享状态
    private String status_share = "";
    private String card_record_id = "";
    // 卡名
    private String card_name = "";

    /**
     * Can return null, unlike every other getter here, because units has no initial value.
     */
    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getCircle_friends() {
        return circle_friends;
    }

    public void setCircle_friends(String circle_friends) {
        this.circle_friends = circle_friends;
    }

    public String getShort_message() {
        return short_message;
    }

    public void setShort_message(String short_message) {
        this.short_message = short_message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns "" when no status has been set, which matches none of EMPTY, OPEN or CLOSED.
     */
    public String getStatus_share() {
        return status_share;
    }

    public void setStatus_share(String status_share) {
        this.status_share = status_share;
    }

    public String getCard_record_id() {
        return card_record_id;
    }

    public void setCard_record_id(String card_record_id) {
        this.card_record_id = card_record_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

}
