package com.alderen.robot.dmsdk;

import com.tencent.ai.tvs.core.common.TVSDeviceBindType;

/**
 * Stands in for the maker's voice-cloud wrapper (com.alderen.robot.dmsdk, not served by any
 * registry): the kind of device bound to the account, as the SDK's TVSDeviceBindType.
 */
public enum TVSWrapType {
    SDK(TVSDeviceBindType.SDK_SPEAKER);

    private final TVSDeviceBindType bindType;

    TVSWrapType(TVSDeviceBindType bindType) {
        this.bindType = bindType;
    }

    public TVSDeviceBindType toBindType() {
        return bindType;
    }
}
