/*
 * Pairs a parsed packet with its raw frame. Both are stored as given, with no copy, and there are
 * no setters.
 */
package com.alderen.baselib.BlueTooth;

import com.alderen.baselib.btCmd1E.ProtocolPacket;

/**
 * 从机器人读到的一条完整数据：解析后的协议包和原始帧字节
 */
public class BTReadData {
    private ProtocolPacket pack;
    private byte[] datas;

    public BTReadData(ProtocolPacket pack, byte[] datas) {
        this.pack = pack;
        this.datas = datas;
    }

    public ProtocolPacket getPack() {
        return pack;
    }

    public byte[] getDatas() {
        return datas;
    }
}
