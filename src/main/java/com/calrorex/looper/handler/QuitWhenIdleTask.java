/*
 * Re-posts itself while the looper's handler still reports pending messages, and quits the handler
 * thread once none are left.
 */
package com.calrorex.looper.handler;

class QuitWhenIdleTask implements Runnable {

  final HandlerLooper owner;

  QuitWhenIdleTask(HandlerLooper owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.hasPendingMessages()) {
      owner.mHandler.post(this);
    } else {
      owner.handlerThread.quit();
    }
  }
}
