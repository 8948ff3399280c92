/*
 * Defines how a request packet is sent and cancelled by id; the reply comes back through
 * ResponseCallback with the same request id.
 */
package qrom.component.wup.request;

/**
 * 请求的分发与取消
 */
public interface RequestCallback {
    /**
     * 发送请求包
     */
    void dispatch(ResponseCallback callback, long requestId, RequestPacket requestPacket);

    /**
     * 取消请求
     */
    void cancel(long requestId);

    public interface ResponseCallback {
        /**
         * 请求返回
         */
        void onResponse(long requestId, ResponseData response);
    }
}
