/*
 * Client side of request/response calls over IPC: the caller registers a call under its request
 * id, sends the request through the subclass's sendRequest, and later gets the outcome through a
 * callback. Two tables are shared with the helper tasks in this package (response dispatch,
 * timeout, send failure, cancel, disconnect): pendingCalls holds one-shot calls, and stickyCalls
 * holds calls that may get many sticky responses. Each helper takes the table's lock before
 * touching it. Incoming responses, failures and disconnects run on the scheduler's looper thread,
 * directly when already on it and posted otherwise. Cancelling removes the call and sends a
 * cancel-previous request for it.
 */
package com.calrorex.master.transport.message;

import com.calrorex.log.Logger;
import com.calrorex.looper.Cancelable;
import com.calrorex.looper.Looper2;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.transport.message.parcel.AbstractParcelRequest;
import com.calrorex.master.transport.message.parcel.ParcelRequest;
import com.calrorex.master.transport.message.parcel.ParcelRequestConfig;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.Callable;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Response;
import com.calrorex.transport.message.ResponseCallback;
import com.calrorex.transport.message.StickyResponseCallback;
import com.calrorex.transport.pipeline.ResultCallback;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class AbstractIpcCallable implements Callable {

    static final Logger LOG = LoggerManager.getLogger("AbstractIPCCallable");

    /**
     * One-shot calls by request id. Response, failure, timeout, send failure, cancel and
     * disconnect each remove the entry under this lock and call back only if removal found it, so
     * a callback fires at most once per call.
     */
    final HashMap<String, PendingCall> pendingCalls = new HashMap<>();
    /**
     * Sticky calls by request id. Sticky responses leave the entry in place, while a final
     * response, failure, send failure, cancel or disconnect removes it.
     */
    final HashMap<String, StickyCall> stickyCalls = new HashMap<>();
    /**
     * Looper on which dispatch, timeout and posted cancel work runs.
     */
    private final Looper2 scheduler;

    public AbstractIpcCallable(Looper2 scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public com.calrorex.transport.message.Cancelable call(Request request, ResponseCallback callback) {
        PendingCall pendingCall = new PendingCall(request, callback);

        // Registering before sending means a response that arrives quickly already finds the
        // entry. A repeated request id throws IllegalArgumentException before anything is sent.
        synchronized (pendingCalls) {
            if (pendingCalls.put(request.getId(), pendingCall) != null) {
                throw new IllegalArgumentException(
                        "Call repeatedly with the same request. requestId=" + request.getId());
            }

            // Only calls with a callback get a timeout. A call with a null callback stays in the
            // table until a response, failure, cancel or disconnect removes it.
            if (callback != null) {
                scheduleTimeout(pendingCall);
            }
        }

        // The send result matters only on failure: SendFailureCallback then removes the call and
        // reports the error.
        sendRequest(request, new SendFailureCallback(this, request));
        return new CallCancelTask(this, request);
    }

    @Override
    public Response call(Request request) throws CallException {
        // Blocking calls are not supported; only the callback forms work.
        throw new UnsupportedOperationException();
    }

    /**
     * The request must be an AbstractParcelRequest, whose config gives the timeout in
     * milliseconds; a value of 3000 runs CallTimeoutTask 3 seconds later on the scheduler. The
     * returned handle is kept so that a response or failure can cancel the timeout.
     */
    private void scheduleTimeout(PendingCall pendingCall) {
        pendingCall.timeoutTask = scheduler.postDelayed(new CallTimeoutTask(this, pendingCall),
            ((AbstractParcelRequest) pendingCall.request).getConfig().getTimeout(),
            TimeUnit.MILLISECONDS);
    }

    @Override
    public com.calrorex.transport.message.Cancelable callStickily(Request request, StickyResponseCallback callback) {
        StickyCall StickyCall = new StickyCall(request, callback);

        // Sticky calls get no timeout; they stay registered until a final response, failure,
        // cancel or disconnect.
        synchronized (stickyCalls) {
            if (stickyCalls.put(request.getId(), StickyCall) != null) {
                throw new IllegalArgumentException(
                        "Stick call repeatedly with the same request. requestId=" + request.getId());
            }
        }

        // On send failure, the callback passed here is told directly, as long as the call is still
        // registered.
        sendRequest(request, new StickSendFailureCallback(this, request, callback));
        return new StickyCancelTask(this, request);
    }

    /**
     * Asks the other side to drop an earlier request by sending a new ParcelRequest with the same
     * context and path. Its config marks it as cancel-previous and names the old id. A failure to
     * send it is only logged.
     */
    void sendCancelPrevious(AbstractParcelRequest request) {
        ParcelRequestConfig config = new ParcelRequestConfig.Builder()
                .setCancelPrevious(true)
                .setPreviousRequestId(request.getId())
                .build();

        sendRequest(new ParcelRequest(
                request.getContext(),
                config,
                request.getPath()
        ), new CancelRequestCallback(this, request));
    }

    /**
     * Subclasses deliver the request over their transport and report the send outcome to
     * sendCallback; an onFailure there fails the call.
     */
    protected abstract void sendRequest(Request request,
                                        ResultCallback sendCallback);

    /**
     * Delivers a final response: it completes the matching pending call and also ends a sticky
     * call with the same id.
     */
    public void dispatchResponse(final Response response) {
        runOnScheduler(new ResponseDispatch(this, response));
    }

    /**
     * Delivers an intermediate sticky response; the sticky call stays registered for more.
     */
    public void dispatchStickResponse(final Response response) {
        runOnScheduler(new StickResponseDispatch(this, response));
    }

    /**
     * Runs inline when already on the looper thread and posts otherwise, so the table work always
     * happens on that thread.
     */
    private void runOnScheduler(Runnable runnable) {
        if (scheduler.isCurrentLooperThread()) {
            runnable.run();
        } else {
            scheduler.post(new PostRunnable(this, runnable));
        }
    }

    /**
     * Fails whichever pending or sticky call has this id; unknown ids are ignored.
     */
    public void failRequest(final String requestId, final CallException e) {
        runOnScheduler(new CallFailureDispatch(this, requestId, e));
    }

    /**
     * Fails every pending call whose request context names a responder of this type that is also
     * in uploaders.
     */
    protected void failPendingCalls(final String uploaderType,
                                             final Set<String> uploaders) {
        runOnScheduler(new ServiceDisconnect(this, uploaderType, uploaders));
    }

    /**
     * Fails every sticky call whose request context names a responder of this type that is also in
     * uploaders.
     */
    protected void failStickyCalls(final String uploaderType,
                                                final Set<String> uploaders) {
        runOnScheduler(new StickServiceDisconnect(this, uploaderType, uploaders));
    }

    protected Looper2 getScheduler() {
        return scheduler;
    }

    /**
     * Registration record for a one-shot call; timeoutTask is set only when a callback was given.
     */
    static class PendingCall {

        Request request;
        ResponseCallback callback;
        Cancelable timeoutTask;

        public PendingCall(Request request, ResponseCallback Callback) {
            this.request = request;
            this.callback = Callback;
        }
    }

    /**
     * Registration record for a sticky call. The sticky paths call its callback without a null
     * check, so it must not be null.
     */
    static class StickyCall {

        Request request;
        StickyResponseCallback callback;

        public StickyCall(Request request, StickyResponseCallback callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    /**
     * Handle returned to callers. cancel does its work on the scheduler thread, running doCancel
     * inline when already there and posting a CancelTask otherwise. A cancel after the posted task
     * has run returns early, and doCancel does nothing once the call is gone from its table.
     */
    abstract class CancelableCall implements com.calrorex.transport.message.Cancelable {

        volatile boolean cancelled;

        @Override
        public void cancel() {
            if (cancelled) {
                return;
            }

            if (scheduler.isCurrentLooperThread()) {
                doCancel();
            } else {
                scheduler.post(new CancelTask(this));
            }
        }

        /**
         * Removes the call from its table and, if it was still there, sends cancel-previous.
         */
        protected abstract void doCancel();
    }
}
