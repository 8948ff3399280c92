// Stand-in for the maker's native request signer (libRestSign, com.alderen.robot.ubtframework.RestSignJNI):
// plain Java, the signature is the MD5 hex of its arguments.
package com.alderen.robot.ubtframework;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RestSignJNI {

    /**
     * @return "md5hex timestamp nonce", the lower-case MD5 of deviceId+nonce+timestamp+appKey followed by the
     * timestamp and nonce it signs
     */
    public static String getSign(String deviceId, String nonce, String timestamp, String appKey) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((deviceId + nonce + timestamp + appKey).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb + " " + timestamp + " " + nonce;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
