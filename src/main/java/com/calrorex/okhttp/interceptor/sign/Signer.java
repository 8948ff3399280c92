/*
 * Builds the X-UBT-Sign value: an MD5 hex digest over timestamp, app key, random string and device
 * id, followed by the plain timestamp, random string and version tag, separated by spaces.
 */
package com.calrorex.okhttp.interceptor.sign;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Sign signature.
 */
public class Signer {

    private static final String SIGN_VERSION = "v2";
    private static final String SEPARATOR = " ";

    private final String appKey;

    public Signer(String appKey) {
        this.appKey = appKey;
    }

    private String md5Hex(String source) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Signum 1 keeps the digest non-negative. Its hex form drops leading zero digits,
            // which the loop pads back to 32. getBytes uses the platform default charset.
            BigInteger bi = new BigInteger(1, md5.digest(source.getBytes()));
            String value = bi.toString(16);

            while(value.length() < 32) {
                value = "0" + value;
            }

            return value;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
    /**
     * Example: timestamp 100 and random ab12cd34 give "<md5 of 100+appKey+ab12cd34+deviceId> 100
     * ab12cd34 v2".
     */
    public String sign(String deviceId, long timestamp, String random) {
        StringBuilder sb = new StringBuilder();

        sb.append(md5Hex(timestamp + appKey + random + deviceId));
        sb.append(SEPARATOR);
        sb.append(timestamp);
        sb.append(SEPARATOR);
        sb.append(random);
        sb.append(SEPARATOR);
        sb.append(SIGN_VERSION);

        return sb.toString();
    }
}
