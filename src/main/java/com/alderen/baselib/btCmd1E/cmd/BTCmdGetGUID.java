/*
 * Sends 0x84 with the empty parameter list inherited from BTCmdBase.
 */
package com.alderen.baselib.btCmd1E.cmd;

/**
 * 获取GUID，回复 0x84
 */
public class BTCmdGetGUID extends BTCmdBase {
    public static final byte CMD = (byte) 0x84;

    @Override
    protected byte getCmd() {
        return CMD;
    }
}
