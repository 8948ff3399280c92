/*
 * Sends 0x33 with no parameters; the frame's length field is zero.
 */
package com.alderen.baselib.btCmd1E.cmd;

/**
 * 读取序列号，回复 0x33
 */
public class BTCmdReadSNCode extends BTCmdBase {
    public static final byte CMD = (byte) 0x33;

    @Override
    protected byte getCmd() {
        return CMD;
    }
}
