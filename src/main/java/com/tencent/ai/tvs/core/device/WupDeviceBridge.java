/*
 * Device bridge that only keeps the WupManager fetched at construction.
 */
package com.tencent.ai.tvs.core.device;

import com.tencent.ai.tvs.base.wup.WupManager;

public class WupDeviceBridge implements DeviceBridge {
    private final WupManager wupManager;

    public WupDeviceBridge() {
        wupManager = WupManager.get();
    }
}
