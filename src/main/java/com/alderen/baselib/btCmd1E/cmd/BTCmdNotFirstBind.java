/*
 * Sends 0xEA with no parameters, which produces a six-byte frame.
 */
package com.alderen.baselib.btCmd1E.cmd;

/**
 * 非首次绑定
 */
public class BTCmdNotFirstBind extends BTCmdBase {
    public static final byte CMD = (byte) 0xEA;

    @Override
    protected byte getCmd() {
        return CMD;
    }
}
