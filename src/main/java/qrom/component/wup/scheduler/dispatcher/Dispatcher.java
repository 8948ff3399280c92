/*
 * Runs each request through two chains of modules on the work runner. dispatch records the packet
 * and posts a SwitcherChain, which hands the request to each switcher in turn and then to the
 * transport. The transport's result, or an early failure set by a switcher, goes to finish. finish
 * drops the pending entry, tells every switcher the result, and runs a HandlerChain over the
 * handlers before the requester's callback. Each request gets its own chain objects, so their
 * indexes are never shared between requests.
 */
package qrom.component.wup.scheduler.dispatcher;

import java.util.ArrayList;
import java.util.List;

import qrom.component.wup.base.IWorkRunner;
import qrom.component.wup.request.PacketWrapper;
import qrom.component.wup.request.RequestCallback;
import qrom.component.wup.request.RequestPacket;
import qrom.component.wup.request.ResponseData;
import qrom.component.wup.request.ResponseWrapper;
import qrom.component.wup.request.listener.RequestFinishedListener;
import qrom.component.wup.request.listener.RequestSender;
import qrom.component.wup.transport.WupTransport;

/**
 * Wup调度器：请求依次经过各switcher，再由transport发出；结果依次经过各handler后回调请求方。
 * 所有工作都在调度器的工作线程上执行。
 */
public class Dispatcher implements RequestCallback {
    public static final int ERR_CANCELLED = -8;

    protected final List<RequestSender<PacketWrapper.PacketHolder>> switchers = new ArrayList<>();
    protected final List<RequestSender<ResponseWrapper.ResponseHolder>> handlers = new ArrayList<>();
    protected WupTransport transport;

    private final IWorkRunner workRunner;
    /**
     * Packets by request id, from dispatch until finish, so cancel can reach a request that is
     * still under way.
     */
    private final java.util.Map<Long, RequestPacket> pending = new java.util.concurrent.ConcurrentHashMap<>();

    public Dispatcher(IWorkRunner workRunner) {
        this.workRunner = workRunner;
    }

    public IWorkRunner getWorkRunner() {
        return workRunner;
    }

    @Override
    public void dispatch(final ResponseCallback callback, final long requestId, final RequestPacket requestPacket) {
        // Kept before the work is posted, so a cancel that comes before it runs still finds it.
        pending.put(requestId, requestPacket);
        workRunner.postWork(new Runnable() {
            @Override
            public void run() {
                // A fresh chain starts at index 0 and version 0 for every request.
                new SwitcherChain(callback).next(requestId, new PacketWrapper.PacketHolder(requestPacket), 0, requestPacket.getTag());
            }
        });
    }

    @Override
    public void cancel(final long requestId) {
        // Only marks the packet's options; an id that finished or was never dispatched is not in
        // the map, and the call then does nothing.
        RequestPacket packet = pending.get(requestId);
        if (packet != null) {
            packet.getOptions().setCancelled(true);
        }
    }

    /** 请求方向的模块链，走完后交给transport */
    private class SwitcherChain implements PacketWrapper {
        private final ResponseCallback callback;
        /**
         * Position of the next switcher; the chain moves on only when a switcher calls next back.
         */
        private int index;

        SwitcherChain(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void next(long requestId, PacketHolder holder, int version, String tag) {
            RequestPacket packet = holder.getPacket();
            // An error code other than -1 on a request still in progress stops the chain here,
            // before any later switcher or the transport runs.
            if (packet.getOptions().getErrorCode() != -1 && packet.getOptions().isInProgress()) {
                // 某个switcher已判定失败
                packet.getOptions().end();
                finish(requestId, packet, new ResponseData(packet.getOptions().getErrorCode(), packet.getOptions().getErrorMessage()), callback);
                return;
            }
            if (index < switchers.size()) {
                // The index is advanced before send, so a switcher that calls next at once gets
                // the following switcher, not itself again.
                switchers.get(index++).send(requestId, holder, version, tag, this);
                return;
            }
            // Reached once all switchers have passed the request; the listener takes the
            // transport's result into finish.
            transport.send(requestId, packet, new RequestFinishedListener() {
                @Override
                public void onRequestFinished(long id, RequestPacket requestPacket, ResponseData response) {
                    finish(id, requestPacket, response, callback);
                }
            });
        }
    }

    private void finish(long requestId, RequestPacket packet, ResponseData response, ResponseCallback callback) {
        // Removed first, so a cancel that arrives after this finds nothing to mark.
        pending.remove(requestId);
        // Every switcher is told, including any after the one that stopped the chain early.
        for (RequestSender<PacketWrapper.PacketHolder> switcher : switchers) {
            switcher.onResult(requestId, new PacketWrapper.PacketHolder(packet));
        }
        new HandlerChain(callback).next(requestId, new ResponseWrapper.ResponseHolder(packet, response), response.getVersion(), packet.getTag());
    }

    /** 结果方向的模块链，走完后回调请求方 */
    private class HandlerChain implements ResponseWrapper {
        private final ResponseCallback callback;
        private int index;

        HandlerChain(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void next(long requestId, ResponseHolder holder, int version, String tag) {
            // Each handler gets the holder in turn; the callback runs only after the last handler
            // calls next.
            if (index < handlers.size()) {
                handlers.get(index++).send(requestId, holder, version, tag, this);
                return;
            }
            // Once the chain has passed all handlers, each handler also gets onResult, in list
            // order.
            for (RequestSender<ResponseHolder> handler : handlers) {
                handler.onResult(requestId, holder);
            }
            // A null callback is allowed and just skips the reply.
            if (callback != null) {
                callback.onResponse(requestId, holder.getResponse());
            }
        }
    }
}
