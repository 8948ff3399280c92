/*
 * Serialises the ssid and password into a small JSON object, and its UTF-8 bytes become the frame
 * parameters.
 */
package com.alderen.baselib.btCmd1E.cmd;

import com.alderen.baselib.btCmd1E.BluetoothParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接WiFi，参数为 JSON {"S":ssid,"P":密码}；回复 0x39，参数首字节 2 成功、3 失败、4 密码错误
 */
public class BTCmdConnectWifi extends BTCmdBase {
    public static final byte CMD = (byte) 0x39;
    private final String mSsid;
    private final String mPwd;

    public BTCmdConnectWifi(String ssid, String pwd) {
        mSsid = ssid;
        mPwd = pwd;
    }

    @Override
    protected byte getCmd() {
        return CMD;
    }

    @Override
    protected byte[] getParam() {
        JSONObject json = new JSONObject();
        // A null ssid or password passed to put removes that key, so it is left out of the JSON
        // instead of being sent as null.
        try {
            json.put("S", mSsid);
            json.put("P", mPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BluetoothParamUtil.stringToBytes(json.toString());
    }
}
