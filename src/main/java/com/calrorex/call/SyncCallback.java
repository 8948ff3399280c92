/*
 * Completes a blocking call. It records the response or exception in one-element arrays shared
 * with the waiting thread, then wakes that thread through the done-flag array. Both sides
 * synchronize on the flag array.
 */
package com.calrorex.call;

import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.ResponseCallback;

final class SyncCallback implements ResponseCallback {
    final boolean[] doneFlag;
    final Response[] responseHolder;
    final CallException[] exceptionHolder;

    SyncCallback(boolean[] doneFlag, Response[] responseHolder, CallException[] exceptionHolder) {
        this.doneFlag = doneFlag;
        this.responseHolder = responseHolder;
        this.exceptionHolder = exceptionHolder;
    }

    /**
     * The holders are written even when the flag is already set, so a late result still overwrites
     * them but notifies no one and is only logged.
     */
    private void complete(Response response, CallException exception) {
        synchronized (doneFlag) {
            responseHolder[0] = response;
            exceptionHolder[0] = exception;

            if (doneFlag[0]) {
                SyncRequests.LOG.error("Sync call already timeout.");
                return;
            }

            // notifyAll wakes every thread waiting on the flag array; a waiter must lock the same
            // array to see the flag change.
            doneFlag[0] = true;
            doneFlag.notifyAll();
        }
    }

    @Override
    public void onFailure(Request request, CallException exception) {
        complete(null, exception);
    }

    @Override
    public void onResponse(Request request, Response response) {
        complete(response, null);
    }
}
