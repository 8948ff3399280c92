/*
 * When run, calls releaseAll on the releaser of the owning EventSubscriber.
 */
package com.calrorex.event;

class ListenerReleaseTask implements Runnable {

  final EventSubscriber owner;

  ListenerReleaseTask(EventSubscriber owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.releaser.releaseAll();
  }
}
