/*
 * Binds RequestWrapper's type parameter to PacketHolder, which carries one RequestPacket given at
 * construction and exposes it read-only.
 */
package qrom.component.wup.request;

/**
 * 请求参数的包装
 */
public interface PacketWrapper extends RequestWrapper<PacketWrapper.PacketHolder> {
    public static class PacketHolder {
        private RequestPacket packet;

        public PacketHolder(RequestPacket packet) {
            this.packet = packet;
        }

        public RequestPacket getPacket() {
            return packet;
        }
    }
}
