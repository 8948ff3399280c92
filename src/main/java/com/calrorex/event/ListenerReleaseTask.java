package com.calrorex.event;

/**
 * Releases everything held by the hub's releaser, on whichever thread runs it.
 */
class ListenerReleaseTask implements Runnable {

  final EventSubscriptionHub owner;

  ListenerReleaseTask(EventSubscriptionHub owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.releaser.releaseAll();
  }
}
