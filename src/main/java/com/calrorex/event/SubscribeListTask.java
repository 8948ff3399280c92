/*
 * When run, passes its list to subscribeAll on the owning EventSubscriber's subscriptions.
 */
package com.calrorex.event;

import java.util.ArrayList;

class SubscribeListTask implements Runnable {

  final EventSubscriber owner;
  final ArrayList list;

  SubscribeListTask(EventSubscriber owner, ArrayList list) {
    this.owner = owner;
    this.list = list;
  }

  @Override
  public void run() {
    owner.subscriptions.subscribeAll(list);
  }
}
