/*
 * packetData writes frames and parse reads them back. Once the first three bytes of a frame have
 * arrived, frameLength lets a stream reader find how many bytes that frame needs.
 */
package com.alderen.baselib.btCmd1E;

import java.util.Arrays;

/**
 * 蓝牙协议包：一条命令（或设备的一条回复）。
 * <p>
 * 帧格式：HEAD(0x5A) | 参数长度高字节 | 参数长度低字节 | 命令 | 参数... | 校验 | TAIL(0xA5)，
 * 校验为 长度两字节、命令与参数逐字节异或。
 */
public class ProtocolPacket {
    public static final byte HEAD = 0x5A;
    public static final byte TAIL = (byte) 0xA5;
    /** 除参数外的字节数：头、两字节长度、命令、校验、尾 */
    public static final int FRAME_OVERHEAD = 6;

    private byte mCmd;
    private byte[] mParam;

    public ProtocolPacket(byte cmd, byte[] param) {
        mCmd = cmd;
        // Null becomes an empty array, so later code never has to check for null.
        mParam = param == null ? new byte[0] : param;
    }

    public byte getmCmd() {
        return mCmd;
    }

    public byte[] getmParam() {
        return mParam;
    }

    /**
     * 打包成帧
     */
    public byte[] packetData() {
        int len = mParam.length;
        byte[] frame = new byte[len + FRAME_OVERHEAD];
        frame[0] = HEAD;
        // The length is a big-endian 16-bit value; a parameter over 65535 bytes keeps only its low
        // 16 bits here.
        frame[1] = (byte) (len >> 8);
        frame[2] = (byte) len;
        frame[3] = mCmd;
        System.arraycopy(mParam, 0, frame, 4, len);
        // Example: length 0x0001, cmd 0x39 and param 0x10 give 0x00^0x01^0x39^0x10 = 0x28.
        frame[4 + len] = checksum(frame, 1, 3 + len);
        frame[5 + len] = TAIL;
        return frame;
    }

    /**
     * buf 中从 start（须为 HEAD）开始的整帧长度；长度字节还没到时返回 -1
     */
    public static int frameLength(byte[] buf, int start, int end) {
        // end is exclusive; the bytes at start, start+1 and start+2 must all be present.
        if (end - start < 3) {
            return -1;
        }
        int len = ((buf[start + 1] & 0xFF) << 8) | (buf[start + 2] & 0xFF);
        return len + FRAME_OVERHEAD;
    }

    /**
     * 解析一整帧；头尾、长度或校验不对时返回 null
     */
    public static ProtocolPacket parse(byte[] frame) {
        if (frame == null || frame.length < FRAME_OVERHEAD || frame[0] != HEAD || frame[frame.length - 1] != TAIL) {
            return null;
        }
        // Masking with 0xFF stops a byte such as 0x80 from being sign-extended.
        int len = ((frame[1] & 0xFF) << 8) | (frame[2] & 0xFF);
        // The length must match exactly, so a frame with trailing or missing bytes is rejected.
        if (len + FRAME_OVERHEAD != frame.length) {
            return null;
        }
        if (checksum(frame, 1, 3 + len) != frame[4 + len]) {
            return null;
        }
        return new ProtocolPacket(frame[3], Arrays.copyOfRange(frame, 4, 4 + len));
    }

    private static byte checksum(byte[] data, int from, int count) {
        byte sum = 0;
        for (int i = from; i < from + count; i++) {
            sum ^= data[i];
        }
        return sum;
    }
}
