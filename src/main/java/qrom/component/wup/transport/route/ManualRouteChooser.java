/*
 * Always offers one fixed host and port, given at construction, as the route, paired with whatever
 * connection info is current at the time of the call.
 */
package qrom.component.wup.transport.route;

import qrom.component.log.QRomLog;
import qrom.component.wup.base.RunEnvType;
import qrom.component.wup.base.net.ConnectInfoManager;
import qrom.component.wup.transport.session.RouteAddress;
import qrom.component.wup.transport.session.RouteChooser;
import qrom.component.wup.transport.session.RouteInfo;

public class ManualRouteChooser
  implements RouteChooser
{
  private final String host;
  private final int port;
  private final RunEnvType runEnv;
  
  public ManualRouteChooser(RunEnvType runEnv, String host, int port)
  {
    this.runEnv = runEnv;
    this.host = host;
    this.port = port;
  }
  
  @Override
  public RouteInfo chooseRoute()
  {
    QRomLog.v("ManualHttpRouteChooser", "selectRouteInfo...");
    // A new RouteInfo on every call; this chooser never returns null, so later choosers in a
    // composite are never reached.
    return new RouteInfo(ConnectInfoManager.get().getConnectInfo(), new RouteAddress(this.host, this.port), this.runEnv, this);
  }
  
  @Override
  public void reportResult(RouteInfo routeInfo, int result) {}
}
