/*
 * Walks a BLE advertisement record as a sequence of length-prefixed structures to find the
 * service-data entry for one UUID, then tests a flag bit in its first data byte.
 */
package com.velrerix.blelib.util;

import com.velrerix.blelib.BleConstants;

/**
 * 解析机器人的广播数据
 */
public class BleAdvertUtil {
    private static final int AD_TYPE_SERVICE_DATA_16 = 0x16;

    /**
     * 广播里服务 0x8E20 的服务数据标志字节带 ADV_FLAG_ENCRYPTED 时为 true
     */
    public static boolean isEncrypted(byte[] scanRecord) {
        if (scanRecord == null) {
            return false;
        }
        int i = 0;
        while (i < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            // A structure's length byte counts its type and data bytes, so its last byte sits at i
            // + len. A zero length, or a last byte outside the array, ends the walk at padding or
            // truncation.
            if (len == 0 || i + len >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            // len >= 4 guarantees that the type byte, both UUID bytes and the flag byte at i + 4
            // all exist.
            if (type == AD_TYPE_SERVICE_DATA_16 && len >= 4) {
                // The UUID is little-endian: the bytes 0x34, 0x12 read as 0x1234.
                int uuid = (scanRecord[i + 2] & 0xFF) | ((scanRecord[i + 3] & 0xFF) << 8);
                if (uuid == BleConstants.SERVICE_DATA_UUID16) {
                    return (scanRecord[i + 4] & BleConstants.ADV_FLAG_ENCRYPTED) != 0;
                }
            }
            // Skips the length byte plus len bytes to reach the next structure.
            i += len + 1;
        }
        return false;
    }
}
