/*
 * HandlerLooper posts this as soon as its loop starts; running it on the loop thread records that
 * thread, so isLooperThread can match it afterwards.
 */
package com.calrorex.looper.handler;

class LoopThreadRecorder implements Runnable {

  final HandlerLooper owner;

  LoopThreadRecorder(HandlerLooper owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.ownerThread = Thread.currentThread();
  }
}
