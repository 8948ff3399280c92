/*
 * Passes each transport success or failure unchanged to the result callback it wraps. The IPC
 * callable hands this wrapper to the transport.
 */
package com.calrorex.call;

import com.calrorex.transport.pipeline.ResultCallback;

class ForwardingCallback implements ResultCallback {
    final IpcByMasterCallable outer;
    final ResultCallback callback;

    ForwardingCallback(IpcByMasterCallable outer, ResultCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        callback.onFailure(e);
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }
}
