/*
 * Delegates each IpListStrategy call to the IPListEngine singleton. requestIpList turns the
 * connection into a net code, queries the engine for that environment and type, and wraps a
 * non-null answer in an IpListRequest tagged "engine_result". Env resets go straight through, and
 * result reports are dropped while ConnectInfoManager's current connection is not connected.
 */
package qrom.component.wup.iplist;

import TRom.EIPType;

import androidx.annotation.Nullable;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfo;
import qrom.component.wup.base.net.ConnectInfoManager;

class EngineIpListStrategy implements IpListStrategy {

    @Override
    public IpListRequest requestIpList(RunEnvType runEnv, EIPType requestType, ConnectInfo connectInfo) {
        int netCode = NetTypeCodes.getNetCode(connectInfo);
        IpListResult requestResult = IPListEngine.getInstance().queryIpList(runEnv, requestType, netCode);
        if (requestResult == null) {
            return null;
        }
        // The BSSID comes from the connection passed in, so the request stays tied to the network
        // it was queried for.
        IpListRequest result = new IpListRequest(requestResult, requestType, runEnv, netCode, connectInfo.getBssid());
        return result.setSource("engine_result");
    }

    @Override
    public void resetEnv(@Nullable RunEnvType env) {
        IPListEngine.getInstance().resetEnv(env);
    }

    @Override
    public void reportResult(IpListRequest ipListRequest, int result) {
        //网络未连接时不上报
        if (!ConnectInfoManager.get().getConnectInfo().isConnected()) {
            return;
        }

        IPListEngine.getInstance().reportResult(ipListRequest, result);
    }

    @Override
    public void clear() {
    }
}
