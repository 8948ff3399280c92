/*
 * Base transport that owns an identity, an executor looper, a handler chain and the request object
 * its subclass creates. Public send, request and cancel enter the chain, which walks back to that
 * request object. The protected post helpers queue notifier runnables on the executor, so results
 * reach callbacks from there and connection events start at the chain head from there.
 */
package com.calrorex.transport.pipeline;

import com.calrorex.looper.Looper2;

import java.util.HashMap;
import java.util.Map;

/**
 * Transport 的抽象基础实现。
 */
public abstract class AbstractTransport implements Transport {

    private final Keyed identity;
    private final Looper2 executor;
    private final HandlerChain chain;

    private final TransportRequests requests;
    /**
     * Null unless the constructor was given hasAttributes true, so getAttributes() may return
     * null.
     */
    private HashMap<String, Object> attributes;

    protected AbstractTransport(Keyed identity, Looper2 executor) {
        this(identity, executor, false);
    }

    protected AbstractTransport(Keyed identity, Looper2 executor, boolean hasAttributes) {
        this.identity = identity;
        this.executor = executor;

        // createRequests() runs from the base constructor, before any subclass fields are
        // assigned, so overrides must not rely on them.
        this.requests = createRequests();

        // Built after requests because the chain's transport node reads getRequests() in its own
        // constructor.
        chain = new DefaultHandlerChain(this);

        if (hasAttributes) {
            attributes = new HashMap<>();
        }
    }

    protected abstract TransportRequests createRequests();

    @Override
    public Keyed getIdentity() {
        return identity;
    }

    @Override
    public Looper2 getExecutor() {
        return executor;
    }

    @Override
    public HandlerChain getChain() {
        return chain;
    }

    @Override
    public TransportRequests getRequests() {
        return requests;
    }

    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public void send(Object message, ResultCallback resultCallback) {
        chain.send(message, resultCallback);
    }

    @Override
    public void request(ResultCallback resultCallback) {
        chain.request(resultCallback);
    }

    @Override
    public void cancel(ResultCallback resultCallback) {
        chain.cancel(resultCallback);
    }

    protected void postFailure(ResultCallback resultCallback, Exception e) {
        getExecutor().post(new FailureNotifier(this, resultCallback, e));
    }

    protected void postSuccess(ResultCallback resultCallback) {
        getExecutor().post(new SuccessNotifier(this, resultCallback));
    }

    protected void postConnected() {
        getExecutor().post(new ConnectedNotifier(this));
    }

    protected void postDisconnected() {
        getExecutor().post(new DisconnectedNotifier(this));
    }
}
