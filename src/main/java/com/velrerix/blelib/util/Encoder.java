/*
 * Encrypts text with AES in ECB mode with PKCS5 padding, using a key derived from the MD5 of the
 * configured key string, and Base64-encodes the result. When disabled, it passes text through
 * unchanged.
 */
package com.velrerix.blelib.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 新协议文本加密：AES（密钥为 key 的 MD5），结果 Base64；未启用时原样返回
 */
public class Encoder {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private boolean enabled;
    private String key;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String encrypt(String src) {
        // Disabled mode returns the input as is, without reading the key.
        if (!enabled) {
            return src;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(src.getBytes(UTF8));
            // NO_WRAP keeps the output on a single line with no line breaks.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including an unset key, surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    private Cipher cipher(int mode) throws Exception {
        // MD5 always yields 16 bytes, so any key string becomes an AES-128 key.
        byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher;
    }
}
