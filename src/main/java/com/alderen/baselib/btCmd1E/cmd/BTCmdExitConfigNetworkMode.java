/*
 * A parameterless command; the frame carries only the command byte 0xEB.
 */
package com.alderen.baselib.btCmd1E.cmd;

/**
 * 退出配网模式
 */
public class BTCmdExitConfigNetworkMode extends BTCmdBase {
    public static final byte CMD = (byte) 0xEB;

    @Override
    protected byte getCmd() {
        return CMD;
    }
}
