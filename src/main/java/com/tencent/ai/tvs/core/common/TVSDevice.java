/*
 * Serializable, mutable record of one device: identity strings, enrol and bind times, OEM and
 * extra data, push ids, bind type and bound account. DeviceMapClient fills it from list queries
 * and reads it to build bind requests.
 */
package com.tencent.ai.tvs.core.common;

import com.tencent.ai.tvs.core.account.TVSAccountInfo;

import java.io.Serializable;

public class TVSDevice implements Serializable {
    private static final long serialVersionUID = -3105478690499982856L;

    public String qua;
    public String imei;
    public String qimei;
    public String mac;
    public String lc;

    /**
     * Copied to and from the server records as raw long values, with no conversion.
     */
    public long enrollTime;
    public long bindTime;

    public String guid;
    public String deviceID;
    public String deviceName;
    public String deviceType;
    public String deviceSerial;
    public String deviceRemark;
    public String deviceOEM;
    public String deviceOEMToken;
    public String deviceOEMURL;
    public String extra;
    public String businessExtra;

    public String productID;
    public String dsn;
    public String pushID;
    public String pushIDExtra;

    public String deviceConfig;

    public TVSDeviceBindType bindType;

    public TVSAccountInfo accountInfo;

    @Override
    public String toString() {
        // Lists only the product id, DSN and guid.
        return "TVSDevice productID = " + productID +
                ", dsn = " + dsn +
                ", guid = " + guid;
    }
}
