/*
 * Posted to the notification Handler by ReadyDispatch; tells the ready listener captured at
 * dispatch time that the responder's request is ready.
 */
package com.calrorex.master.transport.message;

import com.calrorex.transport.message.ReadyListener;

class ReadyCallbackTask implements Runnable {
    final ReadyDispatch outer;
    final ReadyListener callback;

    ReadyCallbackTask(ReadyDispatch outer, ReadyListener callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onReady(outer.responder.request);
    }
}
