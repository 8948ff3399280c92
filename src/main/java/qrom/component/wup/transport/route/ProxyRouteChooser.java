/*
 * Asks the transport router for a proxy address string for its run environment, parses it as host
 * and port, and returns a route to it, or null when there is no router, no address, or the string
 * cannot be parsed.
 */
package qrom.component.wup.transport.route;

import TRom.EIPType;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfoManager;
import qrom.component.wup.base.utils.StringUtil;
import qrom.component.wup.transport.ITransportRouter;
import qrom.component.wup.transport.session.RouteAddress;
import qrom.component.wup.transport.session.RouteChooser;
import qrom.component.wup.transport.session.RouteInfo;

public class ProxyRouteChooser
  implements RouteChooser
{
  private ITransportRouter router;
  private RunEnvType runEnv;
  
  public ProxyRouteChooser(ITransportRouter router, RunEnvType runEnv)
  {
    this.router = router;
    this.runEnv = runEnv;
  }
  
  // Expects the router's address in "host:port" form.
  @Override
  public RouteInfo chooseRoute()
  {
    if (this.router == null) {
      return null;
    }
    String str = this.router.getAddress(this.runEnv, EIPType.WUPPROXY);
    if (StringUtil.isEmpty(str)) {
      return null;
    }
    String[] parts = str.split(":");
    if (parts.length != 2) {
      return null;
    }
    try
    {
      // A non-numeric port makes Integer.valueOf throw; the catch below turns that into a null
      // route.
      RouteAddress address = new RouteAddress(parts[0], Integer.valueOf(parts[1]));
      return new RouteInfo(ConnectInfoManager.get().getConnectInfo(), address, this.runEnv, this);
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
    return null;
  }
  
  @Override
  public void reportResult(RouteInfo routeInfo, int result) {}
}
