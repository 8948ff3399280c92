/*
 * Network kinds whose report codes differ from their declaration order, for example NET_WIFI
 * reports 7 while NET_ETHERNET reports 5. value() returns the code, not the ordinal.
 */
package qrom.component.wup.base.net;

/**
 * 网络类型及其上报码
 */
public enum NetType {
    NET_NONE(1),
    NET_UNKNOWN(2),
    NET_2G(3),
    NET_3G(4),
    NET_ETHERNET(5),
    NET_5G(6),
    NET_WIFI(7),
    NET_4G(8);

    private final int value;

    NetType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
