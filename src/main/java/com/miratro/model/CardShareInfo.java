/*
 * Carries one security ID to share; shareId stays null until setShareId is called.
 */
package com.miratro.model;

/**
 * 分享证券实体类
 * 用于接收需要分享证券的ID
 */
public class CardShareInfo {
    /** 分享的证券ID */
    private String shareId = null;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

}
