/*
 * Checks the order in which a transport's handler chain passes traffic. LoopbackTransport records
 * what reaches it and answers each request through the transport's post helpers. Two Recording
 * adapters, added as a then b, log connected events, messages and sends. Incoming events go from
 * the first listener added to the last, while sends go from the last to the first and then into
 * the transport, and an adapter can stop a message by not passing it on. Each request's callback
 * counts down a latch, so the test waits for async answers before comparing the whole log.
 */
package com.calrorex.transport.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrorex.looper.handler.HandlerLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DefaultHandlerChainTest {

    /**
     * Callbacks and chain events write here while the test thread waits on latches, so appends can
     * come from another thread.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    /** A transport whose requests record what reaches them and answer at once. */
    private class LoopbackTransport extends AbstractTransport {
        LoopbackTransport() {
            // The transport is named "loopback" through the supplier and runs its work on a
            // HandlerLooper.
            super(() -> "loopback", new HandlerLooper());
        }

        @Override
        protected TransportRequests createRequests() {
            return new TransportRequests() {
                @Override
                public void send(Object message, ResultCallback resultCallback) {
                    seen.add("transport:send " + message);
                    // Each send is answered with success at once, which puts "success" right after
                    // "transport:send ping".
                    postSuccess(resultCallback);
                }

                @Override
                public void request(ResultCallback resultCallback) {
                    seen.add("transport:request");
                    postSuccess(resultCallback);
                }

                @Override
                public void cancel(ResultCallback resultCallback) {
                    seen.add("transport:cancel");
                    // Cancel always fails, so the test sees the failure path of the callback with
                    // the message "nothing to cancel".
                    postFailure(resultCallback, new Exception("nothing to cancel"));
                }
            };
        }

        @Override
        public boolean isConnected() {
            return true;
        }

        /**
         * postConnected starts the connected event at the head of the chain, so a logs before b.
         */
        void connect() {
            postConnected();
        }

        void receive(Object message) {
            // Incoming data is posted onto the transport's executor and then handed to the chain,
            // in the same order receive was called.
            getExecutor().post(() -> getChain().onMessage(message));
        }
    }

    private class Recording extends ForwardingAdapter {
        private final String name;

        Recording(String name) {
            this.name = name;
        }

        @Override
        public void onConnected2(ChainLink to) {
            seen.add(name + ":connected");
            super.onConnected2(to);
        }

        @Override
        public void onMessage(ChainLink from, Object message) {
            seen.add(name + ":message " + message);
            // "drop" is logged by a but not passed on, so b never sees it.
            if (!"drop".equals(message)) {
                super.onMessage(from, message);
            }
        }

        @Override
        public void send(ChainLink to, Object message, ResultCallback resultCallback) {
            seen.add(name + ":send " + message);
            // super hands the send to the next link toward the transport. This is why b logs
            // before a and a before the transport.
            super.send(to, message, resultCallback);
        }
    }

    /**
     * Both outcomes count down, so await returns on success or on failure.
     */
    private static ResultCallback countDown(CountDownLatch latch, List<String> seen) {
        return new ResultCallback() {
            @Override
            public void onSuccess() {
                seen.add("success");
                latch.countDown();
            }

            @Override
            public void onFailure(Exception e) {
                seen.add("failure " + e.getMessage());
                latch.countDown();
            }
        };
    }

    @Test
    public void eventsRunHeadToTailAndCallsTailToHead() throws Exception {
        LoopbackTransport transport = new LoopbackTransport();
        transport.getChain().addListener(new Recording("a"));
        transport.getChain().addListener(new Recording("b"));

        transport.connect();
        transport.receive("drop");
        transport.receive("hello");
        CountDownLatch sent = new CountDownLatch(1);
        transport.send("ping", countDown(sent, seen));
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        CountDownLatch canceled = new CountDownLatch(1);
        // Recording does not override cancel, so no adapter entries appear for it, only
        // "transport:cancel".
        transport.cancel(countDown(canceled, seen));
        assertTrue(canceled.await(5, TimeUnit.SECONDS));

        // The order shows connection and messages running a to b, and the send running b to a to
        // the transport.
        assertEquals(Arrays.asList(
                "a:connected", "b:connected",
                "a:message drop",
                "a:message hello", "b:message hello",
                "b:send ping", "a:send ping", "transport:send ping", "success",
                "transport:cancel", "failure nothing to cancel"), seen);
    }
}
