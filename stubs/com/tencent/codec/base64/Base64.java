package com.tencent.codec.base64;

/**
 * Stands in for Tencent's codec library (com.tencent.codec.base64.Base64): hands on to
 * android.util.Base64 (no line breaks).
 */
public final class Base64 {
    private Base64() {
    }

    public static char[] encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP).toCharArray();
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
