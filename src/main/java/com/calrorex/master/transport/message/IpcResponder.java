/*
 * Server side of one IPC request. The handler answers through it once with success or failure, or
 * many times with sticky responses, and each answer is wrapped in a ParcelResponse and sent over
 * the Transport. The responded flag, guarded by the object's lock, makes the first final answer
 * win. finish sets that flag, cancels the response timeout, clears the ready listener and posts an
 * UnavailableNotification on the transport executor. A timeout or a ready dispatch also finishes
 * the responder, after which answers are dropped with a warning.
 */
package com.calrorex.master.transport.message;

import android.os.Handler;

import com.calrorex.log.Logger;
import com.calrorex.looper.Cancelable;
import com.calrorex.log.LoggerManager;
import com.calrorex.master.transport.message.parcel.ParcelParam;
import com.calrorex.master.transport.message.parcel.AbstractParcelRequest;
import com.calrorex.master.transport.message.parcel.ParcelRequestConfig;
import com.calrorex.master.transport.message.parcel.ParcelResponse;
import com.calrorex.transport.message.CallException;
import com.calrorex.transport.message.CancelListener;
import com.calrorex.transport.message.Param;
import com.calrorex.transport.message.ReadyListener;
import com.calrorex.transport.message.Request;
import com.calrorex.transport.message.Responder;
import com.calrorex.transport.pipeline.Transport;

import java.util.concurrent.TimeUnit;

public class IpcResponder implements Responder {

    static final Logger LOG = LoggerManager.getLogger("IPCResponder");

    private final Transport transport;
    /**
     * Package-visible so the send callbacks and dispatch tasks can read its id.
     */
    final AbstractParcelRequest request;

    /**
     * Set once by finish and never cleared; after that, every respond call returns without
     * sending.
     */
    private volatile boolean responded;

    /**
     * The listeners are volatile because tasks posted to the transport executor read them while
     * the handler may set them from another thread.
     */
    volatile ReadyListener readyListener;
    volatile CancelListener cancelListener;
    /**
     * Set by scheduleTimeout and cleared by ResponderTimeoutTask when it fires.
     */
    volatile Cancelable timeoutTask;
    volatile UnavailableListener unavailableListener;

    public IpcResponder(Transport transport, AbstractParcelRequest request) {
        this.transport = transport;
        this.request = request;
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void respondSuccess(final Param returnParam) {
        // null is allowed. Any other param must be a ParcelParam, the type ParcelResponse
        // takes.
        if (returnParam != null && !(returnParam instanceof ParcelParam)) {
            throw new IllegalArgumentException("Unsupported param type");
        }

        // The lock makes the availability check, the send and finish one step, so two racing final
        // answers cannot both be sent.
        synchronized (this) {
            if (!isAvailable()) {
                return;
            }

            // A null param passes through as the param of a success response.
            ParcelResponse response = new ParcelResponse(request, "success",
                    (ParcelParam) returnParam);

            transport.send(response, new SuccessResponseCallback(this, returnParam));
            finish();
        }
    }

    @Override
    public void respondStickily(Param returnParam) {
        // Sticky responses need a non-null ParcelParam.
        if (returnParam == null || !(returnParam instanceof ParcelParam)) {
            throw new IllegalArgumentException(
                    "Arugment param is null or unsupported type.");
        }

        // Sticky answers do not finish the responder, so any number of them may be sent until
        // finish runs.
        if (!isAvailable()) {
            return;
        }

        // Requests that are not sticky get no sticky answers; the call is logged and dropped
        // rather than throwing.
        if (!request.getConfig().isStickily()) {
            LOG.info("Respond ignored. Request is NOT a stick request." +
                    " requestId=%s, responseParam=%s", request.getId(), returnParam);
            return;
        }

        ParcelResponse response = new ParcelResponse(request, "stickily",
                (ParcelParam) returnParam);
        transport.send(response, new StickResponseCallback(this, returnParam));
    }

    @Override
    public void respondSuccess() {
        respondSuccess(null);
    }

    @Override
    public void respondFailure(int code, String message) {
        // A plain failure has sub-code 0 and no param.
        sendResponse(code, message, 0, null);
    }

    @Override
    public void respondFailure(CallException e) {
        if (e == null) {
            throw new IllegalArgumentException("Argument e is null.");
        }

        // The param may be null, but any other param must be a ParcelParam.
        if (e.getParam() != null &&
                !(e.getParam() instanceof ParcelParam)) {
            throw new IllegalArgumentException(
                    "Argument e.getParam should be a instance of ParcelParam."
            );
        }

        sendResponse(e.getCode(), e.getMessage(), e.getSubCode(),
                e.getParam());
    }

    private void sendResponse(int code, String errMsg, int subCode,
                              Param returnParam) {
        synchronized (this) {
            if (!isAvailable()) {
                return;
            }

            // The cast is safe only because both callers pass null or an already checked
            // ParcelParam.
            ParcelResponse response = new ParcelResponse(request, code, errMsg,
                    subCode, (ParcelParam) returnParam);

            transport.send(response, new FailureResponseCallback(this,
                    code, errMsg, subCode, returnParam));

            finish();
        }
    }

    /**
     * Called with the lock already held from respondSuccess and sendResponse; Java locks are
     * reentrant, so this does not block.
     */
    private synchronized boolean isAvailable() {
        if (responded) {
            LOG.warn("Responder is unavailable. Maybe: 1. responded; 2. request canceled; 3. timeout. " +
                    "requestId=%s", request.getId());

            return false;
        }

        return true;
    }

    /**
     * Only the first call gets past the flag check, so the timeout cancel and the unavailable
     * notice happen once. The steps after the flag run outside the lock.
     */
    final void finish() {
        synchronized (this) {
            if (responded) {
                return;
            }

            responded = true;
        }

        // A final answer before the deadline stops ResponderTimeoutTask from running.
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }

        // The unavailable listener is told on the executor, not on the caller's thread.
        transport.getExecutor().post(new UnavailableNotification(this));

        // With the ready listener dropped, a later dispatchReady posts no ready callback.
        readyListener = null;
    }

    @Override
    public void setReadyListener(ReadyListener listener) {
        this.readyListener = listener;
    }

    @Override
    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * The requester cancelled the request; the cancel listener learns it once.
     */
    public void notifyCancel() {
        // Reading and then clearing the field means a later notifyCancel finds null and does
        // nothing.
        CancelListener listener = cancelListener;
        cancelListener = null;
        if (listener != null) {
            listener.onCancel(request);
        }
    }

    /**
     * If the ready listener is still set, it is called on the given Handler; the responder is then
     * finished, so no answer is accepted afterwards.
     */
    public void dispatchReady(Handler notificationHandler) {
        transport.getExecutor().post(new ReadyDispatch(this, notificationHandler));
    }

    /**
     * Schedules a response deadline only for plain requests. It skips sticky and cancel-previous
     * requests, responders that have already answered, and repeat calls once a task is set. With a
     * timeout of 5000, the responder finishes 5 seconds later on the executor without sending
     * anything.
     */
    public void scheduleTimeout() {
        ParcelRequestConfig config = request.getConfig();
        if (!(config.isStickily() || config.isCancelPrevious() || responded)
                && timeoutTask == null) {
            timeoutTask = transport.getExecutor().postDelayed(
                new ResponderTimeoutTask(this), config.getTimeout(),
                TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The listener is called once, on the executor, after finish, and is then cleared.
     */
    public void setUnavailableListener(UnavailableListener unavailableListener) {
        this.unavailableListener = unavailableListener;
    }

    public interface UnavailableListener {
        void onUnavailable();
    }
}
