/*
 * One command byte serves both actions. The chosen action travels as the single parameter byte, so
 * every frame is seven bytes long.
 */
package com.alderen.baselib.btCmd1E.cmd;

/**
 * 获取WiFi列表：0x01 取下一条（回复 0x37，参数首字节 0x02 表示传输完毕），0x02 停止扫描（回复 0x38）
 */
public class BTCmdGetWifiList extends BTCmdBase {
    public static final byte CMD = (byte) 0x37;
    public static final byte NEXT = 0x01;
    public static final byte STOP = 0x02;
    private final byte mAction;

    public BTCmdGetWifiList(byte action) {
        mAction = action;
    }

    @Override
    protected byte getCmd() {
        return CMD;
    }

    @Override
    protected byte[] getParam() {
        return new byte[]{mAction};
    }
}
