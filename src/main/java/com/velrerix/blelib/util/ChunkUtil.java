/*
 * Splits a byte array, or a string's UTF-8 bytes, into consecutive pieces of at most CHUNK_SIZE
 * bytes each, for BLE writes.
 */
package com.velrerix.blelib.util;

import com.velrerix.blelib.BleConstants;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 按 BLE 单次写入大小分包
 */
public class ChunkUtil {

    public static byte[][] chunk(byte[] src) {
        int size = BleConstants.CHUNK_SIZE;
        // This is ceiling division: with size 20, 45 bytes give (45 + 19) / 20 = 3 chunks of 20,
        // 20 and 5 bytes, and an empty array gives none.
        int count = (src.length + size - 1) / size;
        byte[][] chunks = new byte[count][];
        for (int i = 0; i < count; i++) {
            chunks[i] = Arrays.copyOfRange(src, i * size, Math.min(src.length, (i + 1) * size));
        }
        return chunks;
    }

    public static byte[][] chunkString(String src) {
        return chunk(src.getBytes(Charset.forName("UTF-8")));
    }
}
