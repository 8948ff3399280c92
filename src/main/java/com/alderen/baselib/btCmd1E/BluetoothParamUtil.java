/*
 * Converts protocol parameters between UTF-8 bytes and strings, so commands and replies use one
 * encoding.
 */
package com.alderen.baselib.btCmd1E;

import java.nio.charset.Charset;

/**
 * 协议参数转换
 */
public class BluetoothParamUtil {

    /**
     * 参数字节按 UTF-8 转成字符串，null 时返回 ""
     */
    public static String bytesToString(byte[] param) {
        if (param == null) {
            return "";
        }
        return new String(param, Charset.forName("UTF-8"));
    }

    public static byte[] stringToBytes(String str) {
        if (str == null) {
            // A null string becomes zero parameter bytes, which gives a frame whose length field
            // is 0.
            return new byte[0];
        }
        return str.getBytes(Charset.forName("UTF-8"));
    }
}
