package com.alderen.robot.dmsdk;

/**
 * Stands in for the maker's voice-cloud wrapper (com.alderen.robot.dmsdk): shared values.
 */
public final class TVSWrapConstant {
    /** 1 once the QQ-music auth state was checked for the current device (the app resets it). */
    public static int QQSNCHECKED = 0;
    /** The user-centre page of QQ music (EUserAttrType.QQ_MUSIC of the SDK's web container). */
    public static String QQMUSIC_URL = "https://ddsdk.html5.qq.com/v2m/music";

    private TVSWrapConstant() {
    }
}
