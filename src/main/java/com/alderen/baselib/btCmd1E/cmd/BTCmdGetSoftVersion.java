/*
 * Sends 0x11 with no parameters, which produces a six-byte frame.
 */
package com.alderen.baselib.btCmd1E.cmd;

/**
 * 获取软件版本，回复 0x11
 */
public class BTCmdGetSoftVersion extends BTCmdBase {
    public static final byte CMD = (byte) 0x11;

    @Override
    protected byte getCmd() {
        return CMD;
    }
}
