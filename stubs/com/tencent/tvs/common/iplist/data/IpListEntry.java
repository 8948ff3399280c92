package com.tencent.tvs.common.iplist.data;

/**
 * Stands in for com.tencent.tvs.common.iplist.data.IpListEntry of Tencent's TVS common library:
 * one built-in WUP server address (ip, port) with its carrier label.
 */
public class IpListEntry {
    private final String ip;
    private final int port;
    private final String label;

    public IpListEntry(String ip, int port, String label) {
        this.ip = ip;
        this.port = port;
        this.label = label;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getLabel() {
        return label;
    }
}
