/*
 * Snapshot of one network state: its type, a connected flag, the Wi-Fi BSSID and the platform's
 * extra info. ConnectInfoManager fills the BSSID only for Wi-Fi, and both strings may be null.
 */
package qrom.component.wup.base.net;

/**
 * 一次网络连接状态的快照
 */
public class ConnectInfo {
    private final NetType netType;
    private final boolean connected;
    private final String bssid;
    private final String extraInfo;

    public ConnectInfo(NetType netType, boolean connected, String bssid, String extraInfo) {
        this.netType = netType;
        this.connected = connected;
        this.bssid = bssid;
        this.extraInfo = extraInfo;
    }

    public NetType getNetType() {
        return netType;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getBssid() {
        return bssid;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
