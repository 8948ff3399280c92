/*
 * Declares what an IP-list source must do: fetch a list for an environment, type and connection,
 * reset an environment (null allowed), take result reports, and clear.
 */
package qrom.component.wup.iplist;

import TRom.EIPType;

import androidx.annotation.Nullable;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfo;

/**
 * iplist策略接口
 */
interface IpListStrategy {

    // 按网络环境获取iplist
    IpListRequest requestIpList(RunEnvType runEnv, EIPType requestList, ConnectInfo mainConnectInfo);

    void resetEnv(@Nullable RunEnvType env);

    void reportResult(IpListRequest ipListRequest, int result);

    void clear();
}
