/*
 * Plain holder for a client id and an auth code in public fields, not Serializable, with a text
 * form listing both.
 */
package com.tencent.ai.tvs.core.common;

/**
 * 客户端相关信息
 */
public class AuthClientInfo {
    /**
     * 客户端id
     */
    public String clientId;
    /**
     * tvsAuthCode
     */
    public String tvsAuthCode;

    @Override
    public String toString() {
        return "AuthAcctInfo clientId = " + clientId +
                ", tvsAuthCode = " + tvsAuthCode;
    }
}
