/*
 * Returns NET_NONE for a null or disconnected snapshot whatever type it stores, and otherwise the
 * snapshot's type.
 */
package qrom.component.wup.iplist;

import qrom.component.wup.base.net.ConnectInfo;
import qrom.component.wup.base.net.NetType;

/**
 * 连接信息到网络类型：未连接为NET_NONE
 */
public class NetTypeMapper {
    public static NetType toNetType(ConnectInfo connectInfo) {
        if (connectInfo == null || !connectInfo.isConnected()) {
            return NetType.NET_NONE;
        }
        return connectInfo.getNetType();
    }
}
