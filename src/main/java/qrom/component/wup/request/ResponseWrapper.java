/*
 * Binds RequestWrapper's type parameter to ResponseHolder, which pairs the request packet with the
 * server's reply so both travel as one value.
 */
package qrom.component.wup.request;

/**
 * 响应结果的包装
 */
public interface ResponseWrapper extends RequestWrapper<ResponseWrapper.ResponseHolder> {
    public static class ResponseHolder {
        // 请求的包
        private RequestPacket packet;
        // 返回的包
        private ResponseData response;

        /**
         * Neither argument is checked, so either may be null.
         */
        public ResponseHolder(RequestPacket packet, ResponseData response) {
            this.packet = packet;
            this.response = response;
        }

        public RequestPacket getPacket() {
            return packet;
        }

        public ResponseData getResponse() {
            return response;
        }
    }
}
