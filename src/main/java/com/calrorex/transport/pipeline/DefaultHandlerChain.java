/*
 * Chain with a transport node at the head and a sentinel at the tail, plus listener nodes inserted
 * between them in the order they are added. Incoming events enter at the head and move toward the
 * tail. Outgoing calls enter at the tail and move toward the head, ending at the transport's
 * request object. The head handles only callbacks and the tail only lifecycle events, so each walk
 * has a stop.
 */
package com.calrorex.transport.pipeline;

public class DefaultHandlerChain implements HandlerChain {

    private final Transport transport;

    private final ChainNode head;

    private final ChainNode tail;

    public DefaultHandlerChain(Transport transport) {
        this.transport = transport;

        head = new TransportNode(this.transport);
        tail = new SentinelNode(this.transport);

        head.next = tail;
        tail.previous = head;
    }

    @Override
    public void addListener(Listener listener) {
        // Appends before the tail, so the newest listener receives events last and outgoing calls
        // first.
        ChainNode listenerNode = new ListenerNode(transport, listener);

        listenerNode.previous = tail.previous;
        listenerNode.next = tail;

        tail.previous.next = listenerNode;
        tail.previous = listenerNode;
    }

    @Override
    public void onConnected() {
        head.onConnected();
    }

    @Override
    public void onDisconnected() {
        head.onDisconnected();
    }

    @Override
    public void onMessage(Object callback) {
        head.onMessage(callback);
    }

    /**
     * Starts at the tail so that every callback-handling listener sees the call before the
     * transport node does.
     */
    @Override
    public void send(Object message, ResultCallback resultCallback) {
        tail.send(message, resultCallback);
    }

    @Override
    public void request(ResultCallback resultCallback) {
        tail.request(resultCallback);
    }

    @Override
    public void cancel(ResultCallback resultCallback) {
        tail.cancel(resultCallback);
    }

    private static class TransportNode extends ChainNode implements CallbackHandler {

        private final Transport.TransportRequests requests;

        protected TransportNode(Transport transport) {
            // Callbacks only: a lifecycle walk never stops here, and since this is the head, no
            // callback walk goes beyond it.
            super(transport, false, true);

            requests = transport.getRequests();
        }

        /**
         * End of the outgoing walk: the link is ignored and the call goes to the transport's
         * request object.
         */
        @Override
        public void send(ChainLink to, Object message, ResultCallback resultCallback) {
            requests.send(message, resultCallback);
        }

        @Override
        public void request(ChainLink to, ResultCallback resultCallback) {
            requests.request(resultCallback);
        }

        @Override
        public void cancel(ChainLink to, ResultCallback resultCallback) {
            requests.cancel(resultCallback);
        }

        @Override
        public Listener getListener() {
            return this;
        }
    }

    private static class SentinelNode extends ChainNode implements LifecycleListener {

        protected SentinelNode(Transport transport) {
            // Lifecycle only: events that reach the tail are dropped by the empty methods below.
            super(transport, true, false);
        }

        @Override
        public void onConnected2(ChainLink to) {
        }

        @Override
        public void onDisconnected2(ChainLink to) {
        }

        @Override
        public void onMessage(ChainLink to, Object message) {
        }

        @Override
        public Listener getListener() {
            return this;
        }
    }

    private static class ListenerNode extends ChainNode {

        private final Listener listener;

        protected ListenerNode(Transport transport, Listener listener) {
            // The flags come from the interfaces the listener implements. A ForwardingAdapter sets
            // both, a LifecycleAdapter sets only lifecycle, and a listener implementing neither is
            // skipped by every walk.
            super(transport, listener instanceof LifecycleListener, listener instanceof CallbackHandler);

            this.listener = listener;
        }

        @Override
        public Listener getListener() {
            return listener;
        }
    }
}
