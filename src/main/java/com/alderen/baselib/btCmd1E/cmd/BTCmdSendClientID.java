/*
 * Sends the client id as UTF-8 parameter bytes; a null id yields an empty payload through
 * BluetoothParamUtil.
 */
package com.alderen.baselib.btCmd1E.cmd;

import com.alderen.baselib.btCmd1E.BluetoothParamUtil;

/**
 * 把 TVS clientId 发给机器人
 */
public class BTCmdSendClientID extends BTCmdBase {
    public static final byte CMD = (byte) 0x83;
    private final String mClientId;

    public BTCmdSendClientID(String clientId) {
        mClientId = clientId;
    }

    @Override
    protected byte getCmd() {
        return CMD;
    }

    @Override
    protected byte[] getParam() {
        return BluetoothParamUtil.stringToBytes(mClientId);
    }
}
