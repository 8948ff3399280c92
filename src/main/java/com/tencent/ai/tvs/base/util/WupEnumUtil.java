/*
 * Maps a login platform to the integer codes used in Wup requests. WX gives 2 in both methods; any
 * other platform, including null, gets the non-WX code.
 */
package com.tencent.ai.tvs.base.util;

import com.tencent.ai.tvs.env.ELoginPlatform;

/**
 * 登录平台到Wup枚举值的转换
 */
public final class WupEnumUtil {
    private WupEnumUtil() {
    }

    /** token类型：微信2，QQ互联7 */
    public static int toTokenTypeEnum(ELoginPlatform platform) {
        return platform == ELoginPlatform.WX ? 2 : 7;
    }

    /** ID中心的ID类型：微信2，其它4 */
    public static int toIdTypeEnum(ELoginPlatform platform) {
        return platform == ELoginPlatform.WX ? 2 : 4;
    }
}
