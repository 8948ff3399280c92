/*
 * Static switches that are read across threads. forceHttpDnsFailure makes IpListManager.selectIp
 * return null.
 */
package qrom.component.wup.iplist;

/**
 * 测试钩子开关（由WupIpListPlatformServiceHook反射设置）
 */
public class IpListHookConfig {
    public static volatile boolean forceHttpDnsWrongIp;
    public static volatile boolean forceHttpDnsFailure;
    public static volatile String echoBlockedIpListHook;
}
