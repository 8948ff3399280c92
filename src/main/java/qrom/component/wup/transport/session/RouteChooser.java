/*
 * Supplies a route to try and takes back its outcome, 0 on success.
 */
package qrom.component.wup.transport.session;

/**
 * 路由选择：给出连接目标，并接收连接结果（0为成功）
 */
public interface RouteChooser {
    RouteInfo chooseRoute();

    void reportResult(RouteInfo routeInfo, int result);
}
