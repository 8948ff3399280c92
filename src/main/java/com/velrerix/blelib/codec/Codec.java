/*
 * Contract for encrypting strings and for splitting bytes or strings into chunks.
 */
package com.velrerix.blelib.codec;

public interface Codec {
    String encrypt(String src);

    byte[][] chunk(byte[] src);

    byte[][] chunkString(String src);
}
