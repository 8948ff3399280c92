/*
 * TVSThirdPartyAuth keys its agent map by these constants and sends their names in the credential
 * JSON.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth;

/**
 * 可授权的第三方内容提供方
 */
public enum ThirdPartyCp {
    QQ_MUSIC
}
