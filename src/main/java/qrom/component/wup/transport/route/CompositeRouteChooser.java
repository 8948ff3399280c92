/*
 * Combines several route choosers into one, asking each in turn and returning the first route any
 * of them produces, or null when none does.
 */
package qrom.component.wup.transport.route;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qrom.component.wup.transport.session.RouteChooser;
import qrom.component.wup.transport.session.RouteInfo;

public class CompositeRouteChooser
  implements RouteChooser
{
  /**
   * Kept in constructor argument order, which sets their priority.
   */
  private List<RouteChooser> routeChoosers = new ArrayList();
  
  public CompositeRouteChooser(RouteChooser... choosers)
  {
    int j = choosers.length;
    int i = 0;
    while (i < j)
    {
      RouteChooser chooser = choosers[i];
      // Null entries are dropped, so chooseRoute never calls through a null.
      if (chooser != null) {
        this.routeChoosers.add(chooser);
      }
      i += 1;
    }
  }
  
  // Returns the first route offered by the choosers, in order.
  @Override
  public RouteInfo chooseRoute()
  {
    Iterator iterator = this.routeChoosers.iterator();
    while (iterator.hasNext())
    {
      RouteInfo routeInfo = ((RouteChooser)iterator.next()).chooseRoute();
      if (routeInfo != null) {
        return routeInfo;
      }
    }
    return null;
  }
  
  /**
   * No-op; the choosers shown here build routes naming themselves, not this composite.
   */
  @Override
  public void reportResult(RouteInfo routeInfo, int result) {}
}
