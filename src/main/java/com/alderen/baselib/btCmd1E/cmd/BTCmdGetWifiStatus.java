/*
 * Sends 0x40 with no parameters, so the length field is zero.
 */
package com.alderen.baselib.btCmd1E.cmd;

/**
 * 获取WiFi状态，回复 0x40 状态JSON
 */
public class BTCmdGetWifiStatus extends BTCmdBase {
    public static final byte CMD = (byte) 0x40;

    @Override
    protected byte getCmd() {
        return CMD;
    }
}
