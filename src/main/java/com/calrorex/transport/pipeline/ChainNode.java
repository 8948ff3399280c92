/*
 * Doubly linked node of the handler chain that forwards each call to the nearest interested node.
 * Outgoing send, request and cancel follow previous links to a node flagged handlesCallbacks.
 * Connection events follow next links to a node flagged handlesLifecycle. Each hop runs the target
 * listener directly when already on the executor's looper thread and otherwise posts a deferred
 * runnable, so listeners run on that looper.
 */
package com.calrorex.transport.pipeline;

import com.calrorex.looper.Looper2;

public abstract class ChainNode implements ChainLink {

    /**
     * Set by the chain when linking; volatile so that a walk on another thread sees the latest
     * neighbours.
     */
    volatile ChainNode previous;
    volatile ChainNode next;

    private final Transport transport;
    private final Looper2 executor;
    private final boolean handlesLifecycle;
    private final boolean handlesCallbacks;

    protected ChainNode(Transport transport, boolean handlesLifecycle, boolean handlesCallbacks) {
        this.transport = transport;

        // The transport's executor must already be set, because it is read during construction.
        executor = getTransport().getExecutor();

        this.handlesLifecycle = handlesLifecycle;
        this.handlesCallbacks = handlesCallbacks;
    }

    private void dispatchDisconnected(ChainNode node) {
        // On the looper thread the listener runs synchronously; otherwise the event is queued and
        // delivered later, in post order.
        if (executor.isCurrentLooperThread()) {
            ((LifecycleListener) node.getListener()).onDisconnected2(node);
        } else {
            executor.post(new DeferredDisconnected(this, node));
        }
    }

    private void dispatchMessage(ChainNode node, Object message) {
        if (executor.isCurrentLooperThread()) {
            ((LifecycleListener) node.getListener()).onMessage(node, message);
        } else {
            executor.post(new DeferredMessage(this, node, message));
        }
    }

    private void dispatchConnected(ChainNode node) {
        if (executor.isCurrentLooperThread()) {
            ((LifecycleListener) node.getListener()).onConnected2(node);
        } else {
            executor.post(new DeferredConnected(this, node));
        }
    }

    private void dispatchCancel(ChainNode node, ResultCallback resultCallback) {
        if (executor.isCurrentLooperThread()) {
            ((CallbackHandler) node.getListener()).cancel(node, resultCallback);
        } else {
            executor.post(new DeferredCancel(this, node, resultCallback));
        }
    }

    private void dispatchRequest(ChainNode node, ResultCallback resultCallback) {
        if (executor.isCurrentLooperThread()) {
            ((CallbackHandler) node.getListener()).request(node, resultCallback);
        } else {
            executor.post(new DeferredRequest(this, node, resultCallback));
        }
    }

    private void dispatchSend(ChainNode node, Object message, ResultCallback resultCallback) {
        if (executor.isCurrentLooperThread()) {
            ((CallbackHandler) node.getListener()).send(node, message, resultCallback);
        } else {
            executor.post(new DeferredSend(this, node, message, resultCallback));
        }
    }

    @Override
    public Transport getTransport() {
        return transport;
    }

    @Override
    public Looper2 getExecutor() {
        return transport.getExecutor();
    }

    /**
     * Outgoing calls move toward the head. For example, with head, A (callbacks), B (lifecycle
     * only) and tail, a send on tail skips B and reaches A.
     */
    @Override
    public void send(Object message, ResultCallback resultCallback) {
        dispatchSend(findPreviousCallbackNode(), message, resultCallback);
    }

    @Override
    public void request(ResultCallback resultCallback) {
        dispatchRequest(findPreviousCallbackNode(), resultCallback);
    }

    @Override
    public void cancel(ResultCallback resultCallback) {
        dispatchCancel(findPreviousCallbackNode(), resultCallback);
    }

    @Override
    public void onConnected() {
        dispatchConnected(findNextLifecycleNode());
    }

    @Override
    public void onDisconnected() {
        dispatchDisconnected(findNextLifecycleNode());
    }

    @Override
    public void onMessage(Object message) {
        dispatchMessage(findNextLifecycleNode(), message);
    }

    /**
     * Skips this node itself and needs a callbacks-flagged node earlier in the chain, which the
     * head transport node provides.
     */
    private ChainNode findPreviousCallbackNode() {
        ChainNode node = this;
        do {
            node = node.previous;
        } while (!node.handlesCallbacks);

        return node;
    }

    /**
     * Mirror of the backward walk: the tail sentinel is lifecycle-flagged, so a walk from any
     * earlier node stops at the tail at the latest.
     */
    private ChainNode findNextLifecycleNode() {
        ChainNode node = this;
        do {
            node = node.next;
        } while (!node.handlesLifecycle);

        return node;
    }
}
