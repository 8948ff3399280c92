/*
 * Serializable data holder for a device's product id, DSN and extra device text, all kept as
 * public mutable strings.
 */
package com.tencent.ai.tvs.core.common;

import java.io.Serializable;

/**
 * 设备相关信息
 */
public class AuthDeviceInfo implements Serializable {
    private static final long serialVersionUID = -3105478690499982337L;
    /**
     * 设备productId
     */
    public String productId;
    /**
     * 设备DSN
     */
    public String dsn;
    /**
     * 设备附加信息
     */
    public String deviceExtra;

    @Override
    public String toString() {
        // All three fields are listed, and null values print as null.
        return "AuthAcctInfo productId = " + productId +
                ", dsn = " + dsn +
                ", deviceExtra = " + deviceExtra;
    }
}
