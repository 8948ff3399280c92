/*
 * Exposes three private static setters, invoked by tests through reflection. Each logs the new
 * value and writes it into a static field of IpListHookConfig. Because the setters are private, a
 * reflective caller must make them accessible before invoking them.
 */
package qrom.component.wup.iplist;

import qrom.component.log.QRomLog;

/**
 * 供测试通过反射调用
 */
public final class WupIpListPlatformServiceHook {
    private static final String TAG = "WupIpListPlatfServHook";

    private static void setForceHttpDnsWrongIp(boolean forceHttpDnsWrongIp) {
        QRomLog.d(TAG, "setForceHttpDnsWrongIp() called with: forceHttpDnsWrongIp = [" + forceHttpDnsWrongIp + "]");
        // The value lives in a static field, so it affects every later reader in the process until
        // it is set again.
        IpListHookConfig.forceHttpDnsWrongIp = forceHttpDnsWrongIp;
    }

    private static void setForceHttpDnsFailure(boolean forceHttpDnsFailure) {
        QRomLog.d(TAG, "setForceHttpDnsFailure() called with: forceHttpDnsFailure = [" + forceHttpDnsFailure + "]");
        IpListHookConfig.forceHttpDnsFailure = forceHttpDnsFailure;
    }

    private static void setEchoBlockedIpListHook(String echoBlockedIpListHook) {
        QRomLog.d(TAG, "setEchoBlockedIpListHook() called with: echoBlockedIpListHook = [" + echoBlockedIpListHook + "]");
        IpListHookConfig.echoBlockedIpListHook = echoBlockedIpListHook;
    }
}
