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
  private RunEnvType runEnv;
  
  /**
   * With this constructor runEnv stays null and is passed as null to selectIp.
   */
  public IpListRouteChooser() {}
  
  public IpListRouteChooser(RunEnvType paramRunEnvType)
  {
    this.runEnv = paramRunEnvType;
  }
  
  @Override
  public RouteInfo chooseRoute()
  {
    ConnectInfo localConnectInfo = ConnectInfoManager.get().getConnectInfo();
    // The same ConnectInfo is used for selection and stored in the route, so reportResult checks
    // the connection state from selection time.
    IpListRequest localIpListRequest = IpListManager.getInstance().selectIp(this.runEnv, EIPType.WUPPROXY, localConnectInfo);
    if (localIpListRequest == null) {
      return null;
    }
    return new IpListRoute(localIpListRequest, localConnectInfo, this);
  }
  
  // Results are only reported while the network is connected.
  @Override
  public void reportResult(RouteInfo paramRouteInfo, int paramInt)
  {
    if (!paramRouteInfo.getConnectInfo().isConnected()) {
      return;
    }
    // The cast assumes the route came from this chooser, whose chooseRoute always builds an
    // IpListRoute. Any other RouteInfo throws ClassCastException.
    IpListManager.getInstance().reportResult(((IpListRoute)paramRouteInfo).getIpEntry(), paramInt);
  }
}
