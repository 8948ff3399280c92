/*
 * Sends 0x20 with the empty parameter list from BTCmdBase.
 */
package com.alderen.baselib.btCmd1E.cmd;

/**
 * 读取硬件版本，回复 0x20
 */
public class BTCmdReadHardwareVer extends BTCmdBase {
    public static final byte CMD = (byte) 0x20;

    @Override
    protected byte getCmd() {
        return CMD;
    }
}
