/*
 * Wrapper that runOnScheduler posts to the scheduler; running it runs the wrapped task on the
 * looper thread.
 */
package com.calrorex.master.transport.message;

class PostRunnable implements Runnable {

    final AbstractIpcCallable owner;
    final Runnable task;

    PostRunnable(AbstractIpcCallable owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
