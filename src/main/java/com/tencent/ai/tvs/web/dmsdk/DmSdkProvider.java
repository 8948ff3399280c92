/*
 * Static volatile holders through which the web container reaches SDK capabilities; each getter
 * returns null until its value has been set.
 */
package com.tencent.ai.tvs.web.dmsdk;

/**
 * 网页容器取SDK能力的入口；LoginProxy.registerApp时设置核心能力
 */
public class DmSdkProvider {
    private static volatile ICore sCore;
    /** 本SDK未集成云叮当鉴权（TSKM）组件 */
    private static volatile ITskm sTskm;

    public static void setCore(ICore core) {
        sCore = core;
    }

    public static ICore getCore() {
        return sCore;
    }

    public static ITskm getTskm() {
        return sTskm;
    }
}
