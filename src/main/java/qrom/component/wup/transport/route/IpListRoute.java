/*
 * A route backed by an entry from the IP list: its address and run environment come from that
 * entry, while the host name and route key are read from the entry's IP info.
 */
package qrom.component.wup.transport.route;

import qrom.component.wup.base.net.ConnectInfo;
import qrom.component.wup.iplist.IpListRequest;
import qrom.component.wup.transport.session.RouteAddress;
import qrom.component.wup.transport.session.RouteChooser;
import qrom.component.wup.transport.session.RouteInfo;

public class IpListRoute
  extends RouteInfo
{
  private IpListRequest ipEntry;
  
  public IpListRoute(IpListRequest ipEntry, ConnectInfo connectInfo, RouteChooser chooser)
  {
    super(connectInfo, new RouteAddress(ipEntry.getIpInfo().getAddress().getIp(), ipEntry.getIpInfo().getAddress().getPort()), ipEntry.getRunEnv(), chooser);
    this.ipEntry = ipEntry;
  }
  
  @Override
  public String getHost()
  {
    return this.ipEntry.getIpInfo().getDomain();
  }
  
  public IpListRequest getIpEntry()
  {
    return this.ipEntry;
  }
  
  @Override
  public String getRouteKey()
  {
    // For example, name "proxy", id 3 and seq 7 give the key "proxy_3_7".
    return this.ipEntry.getIpInfo().getName() + "_" + this.ipEntry.getIpInfo().getId() + "_" + this.ipEntry.getSeq();
  }
}
