/*
 * Public-field result of an account management call: the operation type, account ids and tokens
 * with their expiry, and profile fields.
 */
package com.tencent.ai.tvs.core.common;

/**
 * AppLogicServer.manageAcct的结果
 */
public class ManageAcctResult {
    public String operType;
    public String tvsID;
    public String openID;
    public String accessToken;
    public String refreshToken;
    public long expireTime;
    public String unionID;
    public String headImgUrl;
    public String nickname;
    public int sex;
    public String phoneNumber;
}
