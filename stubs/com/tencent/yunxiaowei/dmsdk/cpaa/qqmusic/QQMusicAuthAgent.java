package com.tencent.yunxiaowei.dmsdk.cpaa.qqmusic;

/**
 * Stands in for the QQ-music licence check of Tencent's "yunxiaowei" DM SDK
 * (com.tencent.yunxiaowei.dmsdk.cpaa.qqmusic.QQMusicAuthAgent). The licence stays in force: this
 * stand-in always answers "not licensed".
 */
public final class QQMusicAuthAgent {
    /** Bind callback status: 0 entered, 1 failure, 2 success. */
    public static final int STATUS_ENTER = 0;
    public static final int STATUS_FAILURE = 1;
    public static final int STATUS_SUCCESS = 2;

    private QQMusicAuthAgent() {
    }

    /** The licence answer: never licensed here. */
    public static boolean isLicensed() {
        return false;
    }

    /** Reports the outcome of a QQ-music bind to the listener: without a licence it is a failure. */
    public static void requestBind(BusinessListener listener) {
        if (listener == null) {
            return;
        }
        listener.onBindCallback(STATUS_ENTER);
        listener.onBindCallback(isLicensed() ? STATUS_SUCCESS : STATUS_FAILURE);
    }

    public interface BusinessListener {
        void onBindCallback(int status);
    }
}
