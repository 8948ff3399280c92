/*
 * Holds per-request settings: a request type fixed at construction, a timeout in milliseconds that
 * is 0 until set, and a UniPacket V3 flag that starts as true.
 */
package qrom.component.wup.apiv2;

/**
 * Wup请求选项
 */
public class WupOption {
    public enum WupType {
        WUP_NORMAL_REQUEST,      // 普通请求
        WUP_ASYM_ENCRYPT_REQUEST // 非对称加密请求
    }

    private final WupType wupType;
    private int timeoutMs;
    private boolean useUniPacketV3 = true;

    public WupOption(WupType wupType) {
        this.wupType = wupType;
    }

    public WupType getWupType() {
        return wupType;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /** V3按模板类型取值（getByClass） */
    public boolean isUseUniPacketV3() {
        return useUniPacketV3;
    }

    public void setUseUniPacketV3(boolean useUniPacketV3) {
        this.useUniPacketV3 = useUniPacketV3;
    }
}
