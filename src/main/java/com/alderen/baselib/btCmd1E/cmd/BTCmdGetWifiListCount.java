/*
 * Sends 0x36 without parameters; the inherited default gives an empty payload.
 */
package com.alderen.baselib.btCmd1E.cmd;

/**
 * 让机器人扫描WiFi，回复 0x36 数量
 */
public class BTCmdGetWifiListCount extends BTCmdBase {
    public static final byte CMD = (byte) 0x36;

    @Override
    protected byte getCmd() {
        return CMD;
    }
}
