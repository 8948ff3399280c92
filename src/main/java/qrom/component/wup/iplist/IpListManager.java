/*
 * Process-wide entry point for choosing an address. Selection and failure reports both go to one
 * EngineIpListStrategy. The forceHttpDnsFailure switch makes selection return null before the
 * strategy is asked, so callers must handle a null request.
 */
package qrom.component.wup.iplist;

import TRom.EIPType;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfo;

/**
 * iplist选址入口
 */
public class IpListManager {
    private static final IpListManager instance = new IpListManager();

    private final IpListStrategy strategy = new EngineIpListStrategy();

    public static IpListManager getInstance() {
        return instance;
    }

    public IpListRequest selectIp(RunEnvType runEnv, EIPType type, ConnectInfo connectInfo) {
        if (IpListHookConfig.forceHttpDnsFailure) {
            return null;
        }
        return strategy.requestIpList(runEnv, type, connectInfo);
    }

    public void reportResult(IpListRequest request, int result) {
        strategy.reportResult(request, result);
    }
}
