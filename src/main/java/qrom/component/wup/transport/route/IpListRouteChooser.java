/*
 * Picks a proxy address from the IP list manager for the current connection and run environment,
 * wraps it in an IpListRoute, and passes outcomes of those routes back to the manager.
 */
package qrom.component.wup.transport.route;

import TRom.EIPType;

import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfo;
import qrom.component.wup.base.net.ConnectInfoManager;
import qrom.component.wup.iplist.IpListManager;
import qrom.component.wup.iplist.IpListRequest;
import qrom.component.wup.transport.session.RouteChooser;
import qrom.component.wup.transport.session.RouteInfo;

public class IpListRouteChooser
  implements RouteChooser
{
  /**
   * Left null by the no-argument constructor and passed to selectIp as is.
   */
  private RunEnvType runEnv;
  
  public IpListRouteChooser() {}
  
  public IpListRouteChooser(RunEnvType runEnv)
  {
    this.runEnv = runEnv;
  }
  
  @Override
  public RouteInfo chooseRoute()
  {
    ConnectInfo connectInfo = ConnectInfoManager.get().getConnectInfo();
    IpListRequest ipEntry = IpListManager.getInstance().selectIp(this.runEnv, EIPType.WUPPROXY, connectInfo);
    // No entry from the list means this chooser offers no route, letting a composite fall through
    // to the next.
    if (ipEntry == null) {
      return null;
    }
    return new IpListRoute(ipEntry, connectInfo, this);
  }
  
  // Results are only reported while the network is connected.
  @Override
  public void reportResult(RouteInfo routeInfo, int result)
  {
    if (!routeInfo.getConnectInfo().isConnected()) {
      return;
    }
    // The cast holds only for routes this chooser created.
    IpListManager.getInstance().reportResult(((IpListRoute)routeInfo).getIpEntry(), result);
  }
}
