/*
 * Runs on the transport executor for dispatchReady: it posts the current ready listener to the
 * given Handler and then finishes the responder.
 */
package com.calrorex.master.transport.message;

import android.os.Handler;

import com.calrorex.transport.message.ReadyListener;

class ReadyDispatch implements Runnable {

    final IpcResponder responder;
    final Handler handler;

    ReadyDispatch(IpcResponder responder, Handler handler) {
        this.responder = responder;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Reading the field once hands the Handler a fixed listener, even though finish clears the
        // field right after.
        ReadyListener callback = responder.readyListener;
        if (callback != null) {
            handler.post(new ReadyCallbackTask(this, callback));
        }

        responder.finish();
    }
}
