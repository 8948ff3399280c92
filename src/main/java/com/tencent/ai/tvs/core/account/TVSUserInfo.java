/*
 * Plain holder for profile data: an id type code, a nickname and an avatar URL. Fields stay 0 or
 * null until set.
 */
package com.tencent.ai.tvs.core.account;

/**
 * 用户资料
 */
public class TVSUserInfo {
    private int idType;
    private String nickName;
    private String headImgUrl;

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
