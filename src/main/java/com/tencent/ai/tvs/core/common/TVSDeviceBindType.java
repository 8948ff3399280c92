/*
 * Device bind types, converted to and from backend integers: TVS_SPEAKER is 1, SDK_SPEAKER 2 and
 * IOT_DEVICE 3.
 */
package com.tencent.ai.tvs.core.common;

/**
 * 设备绑定类型，与后台的eIdType互转
 */
public enum TVSDeviceBindType {
    TVS_SPEAKER,
    SDK_SPEAKER,
    IOT_DEVICE;

    public static int toInternalEnum(TVSDeviceBindType type) {
        // Null maps to 0, and fromInternalEnum maps 0 back to null, so null survives a round trip.
        if (type == null) {
            return 0;
        }
        switch (type) {
            case TVS_SPEAKER:
                return 1;
            case SDK_SPEAKER:
                return 2;
            case IOT_DEVICE:
                return 3;
            default:
                return 0;
        }
    }

    public static TVSDeviceBindType fromInternalEnum(int value) {
        switch (value) {
            case 1:
                return TVS_SPEAKER;
            case 2:
                return SDK_SPEAKER;
            case 3:
                return IOT_DEVICE;
            // Values with no match, such as 0 or 4, give null, so callers must check the result.
            default:
                return null;
        }
    }
}
