/*
 * Login platforms, with conversions to and from backend account types. The two converters invert
 * each other, and null and 0 correspond on unknown input.
 */
package com.tencent.ai.tvs.env;

/**
 * 登录平台；顺序（WX为0，QQOpen为1）即页面cookie fromModelType的值
 */
public enum ELoginPlatform {
    /**
     * Renaming a constant also breaks AccountInfoManager's stored platform. It is read back with
     * valueOf, and a name with no match counts as logged out.
     */
    WX,
    QQOpen,
    ThirdParty;

    /** 后台账号类型：WX为3，QQOpen为2，第三方为4 */
    public static int toInternalEnum(ELoginPlatform platform) {
        if (platform == null) {
            return 0;
        }
        switch (platform) {
            case WX:
                return 3;
            case QQOpen:
                return 2;
            case ThirdParty:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * For example 3 gives WX, while 0, 1 or any other unmatched value gives null.
     */
    public static ELoginPlatform fromInternalEnum(int value) {
        switch (value) {
            case 3:
                return WX;
            case 2:
                return QQOpen;
            case 4:
                return ThirdParty;
            default:
                return null;
        }
    }
}
