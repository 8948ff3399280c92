/*
 * Blocks the calling thread until the transport's callback marks the call done or the timeout
 * passes. The single-element arrays are shared with SyncCallback as result slots, and doneFlag is
 * also the monitor this method waits on.
 */
package com.calrorex.call;

import android.os.Looper;

import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.transport.message.StatusCodes;
import com.calrorex.master.transport.message.parcel.ParcelRequest;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Cancelable;
import com.calrorex.transport.message.Response;

/**
 * 把异步调用变成阻塞调用：等待响应直到配置的超时。
 */
final class SyncRequests {

    static final Logger LOG = LoggerManager.getLogger("SyncRequests");

    private SyncRequests() {
    }

    static Response callSync(IpcByMasterCallable transport, CallConfiguration configuration,
                             ParcelRequest request) throws CallException {
        if (!configuration.isSyncCallOnMainThreadWarningSuppressed()
                && Looper.myLooper() == Looper.getMainLooper()) {
            LOG.warn("Sync call on main thread. path=%s", request.getPath());
        }

        final boolean[] doneFlag = new boolean[1];
        final Response[] responseHolder = new Response[1];
        final CallException[] exceptionHolder = new CallException[1];

        Cancelable call = transport.call(request,
                new SyncCallback(doneFlag, responseHolder, exceptionHolder));

        // The deadline is set after the request is issued, so the wait covers only the response,
        // e.g. 5000 ms from this moment.
        long deadline = System.currentTimeMillis() + configuration.getTimeout();
        synchronized (doneFlag) {
            while (!doneFlag[0]) {
                // Recomputed on every pass, so a spurious or early wakeup waits only the
                // remainder: woken at 1200 ms of a 5000 ms timeout, it waits 3800 more.
                long waitTime = deadline - System.currentTimeMillis();
                if (waitTime <= 0) {
                    // Marked done so that a late response is only logged by SyncCallback.
                    doneFlag[0] = true;
                    call.cancel();
                    throw new CallException(StatusCodes.GATEWAY_TIMEOUT,
                            "Sync call timeout. callPath=" + request.getPath()
                                    + " , reqId=" + request.getId());
                }

                try {
                    doneFlag.wait(waitTime);
                } catch (InterruptedException e) {
                    doneFlag[0] = true;
                    call.cancel();
                    // Restores the interrupt status that wait cleared, so callers further up can
                    // still see it.
                    Thread.currentThread().interrupt();
                    throw new CallException(StatusCodes.INTERNAL_ERROR,
                            "Sync call interrupted. callPath=" + request.getPath(), e);
                }
            }
        }

        // A stored exception wins over a response.
        if (exceptionHolder[0] != null) {
            throw exceptionHolder[0];
        }
        return responseHolder[0];
    }
}
