/*
 * When run, passes its list to unsubscribeAll on the owning EventSubscriber's subscriptions.
 */
package com.calrorex.event;

import java.util.ArrayList;

class UnsubscribeListTask implements Runnable {

  final EventSubscriber owner;
  final ArrayList list;

  UnsubscribeListTask(EventSubscriber owner, ArrayList list) {
    this.owner = owner;
    this.list = list;
  }

  @Override
  public void run() {
    owner.subscriptions.unsubscribeAll(list);
  }
}
