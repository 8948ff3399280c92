/*
 * Converts bytes to uppercase hex text with two digits per byte, and bytesToHexString builds the
 * whole string by calling byteToHexString once per byte.
 */
package com.alderen.baselib.utils;

/**
 * 字节与十六进制字符串转换（大写，两位一字节，无分隔）
 */
public class ByteHexHelper {

    public static String byteToHexString(byte b) {
        // Masking with 0xFF turns the signed byte into 0..255 first, so (byte) -1 prints as FF and
        // not as a negative number.
        return String.format("%02X", b & 0xFF);
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(byteToHexString(b));
        }
        return sb.toString();
    }
}
