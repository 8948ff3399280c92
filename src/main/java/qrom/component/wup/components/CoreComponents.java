/*
 * Supplies two chain handlers, each created once per instance and shared by all requests. The
 * request-side switcher checks that the packet encoded to bytes. The response-side handler copies
 * a successful payload into the request packet. Both always pass control to the next handler, and
 * their onResult methods do nothing.
 */
package qrom.component.wup.components;

import qrom.component.wup.base.IWorkRunner;
import qrom.component.wup.request.PacketWrapper;
import qrom.component.wup.request.RequestWrapper;
import qrom.component.wup.request.ResponseWrapper;
import qrom.component.wup.request.listener.RequestSender;
import qrom.component.wup.transport.WupTransport;

/**
 * 核心组件：编码请求包的switcher，以及把返回载荷写回请求包的handler
 */
public class CoreComponents {
    private final IWorkRunner workRunner;
    private final RequestSender<PacketWrapper.PacketHolder> switcher = new EncodeSwitcher();
    private final RequestSender<ResponseWrapper.ResponseHolder> responseHandler = new ResponseHandler();

    public CoreComponents(IWorkRunner workRunner) {
        this.workRunner = workRunner;
    }

    public RequestSender<PacketWrapper.PacketHolder> getSwitcher() {
        return switcher;
    }

    public RequestSender<ResponseWrapper.ResponseHolder> getResponseHandler() {
        return responseHandler;
    }

    private static class EncodeSwitcher implements RequestSender<PacketWrapper.PacketHolder> {
        @Override
        public void send(long requestId, PacketWrapper.PacketHolder holder, int version, String tag, RequestWrapper<PacketWrapper.PacketHolder> chain) {
            // Null or empty bytes record an encode failure with ERR_ENCODE on the packet's
            // options, and the chain continues either way.
            byte[] bytes = holder.getPacket().getPacketBytes();
            if (bytes == null || bytes.length == 0) {
                holder.getPacket().getOptions().begin("encode failed", WupTransport.ERR_ENCODE);
            }
            chain.next(requestId, holder, version, tag);
        }

        @Override
        public void onResult(long requestId, PacketWrapper.PacketHolder result) {
        }
    }

    private static class ResponseHandler implements RequestSender<ResponseWrapper.ResponseHolder> {
        @Override
        public void send(long requestId, ResponseWrapper.ResponseHolder holder, int version, String tag, RequestWrapper<ResponseWrapper.ResponseHolder> chain) {
            // Only a zero return code copies the payload. On error, the packet's response bytes
            // stay as they were.
            if (holder.getResponse().getReturnCode() == 0) {
                holder.getPacket().setResponseBytes(holder.getResponse().getPayload());
            }
            chain.next(requestId, holder, version, tag);
        }

        @Override
        public void onResult(long requestId, ResponseWrapper.ResponseHolder result) {
        }
    }
}
