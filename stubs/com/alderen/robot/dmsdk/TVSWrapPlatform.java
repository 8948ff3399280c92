package com.alderen.robot.dmsdk;

import com.tencent.ai.tvs.env.ELoginPlatform;

/**
 * Stands in for the maker's voice-cloud wrapper (com.alderen.robot.dmsdk): the sign-in platform,
 * as the SDK's ELoginPlatform.
 */
public enum TVSWrapPlatform {
    WX(ELoginPlatform.WX),
    QQOpen(ELoginPlatform.QQOpen);

    private final ELoginPlatform platform;

    TVSWrapPlatform(ELoginPlatform platform) {
        this.platform = platform;
    }

    public ELoginPlatform toLoginPlatform() {
        return platform;
    }
}
