/*
 * Posted cancel for a call handle; on the scheduler thread it marks the handle cancelled and then
 * removes the call.
 */
package com.calrorex.master.transport.message;

class CancelTask implements Runnable {
    final AbstractIpcCallable.CancelableCall call;

    CancelTask(AbstractIpcCallable.CancelableCall call) {
        this.call = call;
    }

    @Override
    public void run() {
        call.cancelled = true;
        call.doCancel();
    }
}
