/*
 * Signs backend request URLs. getUrlHmacParam merges the caller's parameters with appId, a
 * corrected timestamp and a random nonce. It builds both a signing string and an encoded query
 * from the same sorted entries, then appends the signature computed by sign.
 */
package com.alderen.alpha1.flyingpig.utils;

import com.velrerix.blelib.proxy.UBTAuthenticationProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口签名：在 URL 后追加 "?参数&appId&timestamp&nonce&signature"。
 * signature = HmacSHA1(APP_KEY, 按键排序的 "k=v&k=v" 串)，十六进制小写。
 * timestamp 为秒，已加上服务器时间校正 UBTAuthenticationProxy.TIME_CORRECT。
 */
public class HmacShalUtil {
    private static final String ALGORITHM = "HmacSHA1";

    public static String getUrlHmacParam(Map<String, String> params) {
        // A TreeMap keeps keys in natural order, so the signed text and the query list parameters
        // identically. A caller key named appId, timestamp or nonce is overwritten below, and null
        // values become empty strings.
        TreeMap<String, String> all = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                all.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        all.put("appId", UBTAuthenticationProxy.getAPP_ID());
        all.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000 + UBTAuthenticationProxy.TIME_CORRECT));
        // The nonce is the first ten hex characters of a random UUID with its dashes removed.
        all.put("nonce", UUID.randomUUID().toString().replace("-", "").substring(0, 10));

        StringBuilder plain = new StringBuilder();
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
                query.append('&');
            }
            // The signed text uses raw keys and values while the query uses URL-encoded ones: a
            // value "a b" is signed as "a b" but sent as "a+b".
            plain.append(entry.getKey()).append('=').append(entry.getValue());
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        query.append("&signature=").append(sign(UBTAuthenticationProxy.getAPP_KEY(), plain.toString()));
        return "?" + query;
    }

    /** HmacSHA1 十六进制签名 */
    public static String sign(String key, String plain) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM));
            byte[] bytes = mac.doFinal(plain.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff gives each byte exactly two lowercase hex digits, so a 20-byte
                // SHA1 MAC yields 40 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
