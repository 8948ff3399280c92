/*
 * Subclasses supply only the command byte, and optionally parameters. toByteArray builds a fresh
 * frame through ProtocolPacket on every call, with empty parameters by default.
 */
package com.alderen.baselib.btCmd1E.cmd;

import com.alderen.baselib.btCmd1E.ProtocolPacket;

/**
 * 蓝牙命令：命令字加参数，toByteArray() 得到要写给机器人的帧。机器人的回复用同一命令字。
 */
public abstract class BTCmdBase {

    protected abstract byte getCmd();

    protected byte[] getParam() {
        return new byte[0];
    }

    public byte[] toByteArray() {
        return new ProtocolPacket(getCmd(), getParam()).packetData();
    }
}
