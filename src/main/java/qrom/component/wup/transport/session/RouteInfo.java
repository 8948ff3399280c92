/*
 * Immutable record of one chosen route: connect info, target address, run environment, and the
 * chooser that produced it. Sessions read the address and host from it to build the URL.
 */
package qrom.component.wup.transport.session;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfo;

/**
 * 一条选定的路由
 */
public class RouteInfo {
    private final ConnectInfo connectInfo;
    private final RouteAddress address;
    private final RunEnvType runEnv;
    private final RouteChooser chooser;

    public RouteInfo(ConnectInfo connectInfo, RouteAddress address, RunEnvType runEnv, RouteChooser chooser) {
        this.connectInfo = connectInfo;
        this.address = address;
        this.runEnv = runEnv;
        this.chooser = chooser;
    }

    public ConnectInfo getConnectInfo() {
        return connectInfo;
    }

    public RouteAddress getAddress() {
        return address;
    }

    public RunEnvType getRunEnv() {
        return runEnv;
    }

    public RouteChooser getChooser() {
        return chooser;
    }

    /** 请求的Host，默认即连接目标 */
    public String getHost() {
        // Same as the address's host, so a domain route sends that domain as the host.
        return address.getIp();
    }

    public String getRouteKey() {
        // Key in the form "host:port", so two routes to the same host and port share one key.
        return address.toString();
    }
}
