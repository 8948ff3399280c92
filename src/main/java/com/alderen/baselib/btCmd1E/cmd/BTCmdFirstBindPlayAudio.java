/*
 * A parameterless command 0xE9, so its frame holds six bytes and a zero length.
 */
package com.alderen.baselib.btCmd1E.cmd;

/**
 * 首次绑定，机器人播放提示音
 */
public class BTCmdFirstBindPlayAudio extends BTCmdBase {
    public static final byte CMD = (byte) 0xE9;

    @Override
    protected byte getCmd() {
        return CMD;
    }
}
