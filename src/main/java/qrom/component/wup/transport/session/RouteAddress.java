/*
 * Immutable connect target of host and port.
 */
package qrom.component.wup.transport.session;

/**
 * 连接目标：主机（域名或IP）与端口
 */
public class RouteAddress {
    private final String ip;
    private final int port;

    public RouteAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        // Formats as "host:port", for example host and 80 give "host:80"; RouteInfo uses it as the
        // route key.
        return ip + ":" + port;
    }
}
