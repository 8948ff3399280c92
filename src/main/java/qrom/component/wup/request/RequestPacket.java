/*
 * Describes one outgoing request: target servant and function names, request type and options. It
 * also holds the reply bytes, extra bytes, tag, run environment and attributes attached along the
 * way. It is built either from already encoded bytes or from a UniPacket. For a UniPacket, the
 * names are copied at construction and encoding waits until getPacketBytes is first called. Each
 * instance gets its own new RequestOptions, and the attribute map is created on first access.
 */
package qrom.component.wup.request;

import com.qq.jce.wup.UniPacket;

import qrom.component.wup.base.RunEnvType;

/**
 * 请求的数据包
 */
public class RequestPacket {
    /**
     * 当前请求环境是正常环境，还是切源环境
     */
    private RunEnvType runEnvType;
    // 附加属性，首次使用时创建
    private AttributeMap attributes;

    // wup的协议包
    private UniPacket packet;

    private String servantName;

    private String funcName;

    private RequestType requestType;

    // 返回的数据
    private byte[] responseBytes;

    // 请求的选项
    private RequestOptions options;

    //额外数据
    private byte[] extraBytes;

    private String tag;

    // 编码后的请求数据
    private byte[] packetBytes;

    public enum RequestType {
        NORMAL_REQUEST,         // 普通请求
        ASYM_ENCRPT_REQUEST     // 非对称加密请求
    }

    /**
     * Raw-bytes form: packet stays null, so getPacketBytes returns these bytes as given. Servant
     * name, function name and request type are not checked and may be null.
     */
    public RequestPacket(byte[] packetBytes, String servantName, String funcName, RequestType requestType) {
        if (packetBytes == null) {
            throw new IllegalArgumentException("packetBytes should not be null");
        }
        this.packetBytes = packetBytes;
        this.servantName = servantName;
        this.funcName = funcName;
        this.requestType = requestType;
        this.options = new RequestOptions();
    }

    /**
     * Protocol-packet form: the names are read from the packet once here, so later changes to the
     * packet's names do not reach the getters.
     */
    public RequestPacket(UniPacket packet, RequestType requestType) {
        if (packet == null) {
            throw new IllegalArgumentException("packet should not be null");
        }
        if (requestType == null) {
            throw new IllegalArgumentException("requestType should not be null");
        }
        this.packet = packet;
        this.servantName = this.packet.getServantName();
        this.funcName = this.packet.getFuncName();
        this.requestType = requestType;
        this.options = new RequestOptions();
    }

    /**
     * 获取请求包里的数据，未编码时先对协议包编码
     */
    public byte[] getPacketBytes() {
        // Encodes at most once when it succeeds. If encode throws, the error is printed, null is
        // returned, and the next call tries again.
        if (packetBytes == null) {
            try {
                packetBytes = packet.encode();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return packetBytes;
    }

    public String getServantName() {
        return servantName;
    }

    public String getFuncName() {
        return funcName;
    }

    public RequestOptions getOptions() {
        return options;
    }

    public byte[] getResponseBytes() {
        return responseBytes;
    }

    public RequestPacket setResponseBytes(byte[] responseBytes) {
        this.responseBytes = responseBytes;
        return this;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public byte[] getExtraBytes() {
        return extraBytes;
    }

    public RequestPacket setExtraBytes(byte[] extraBytes) {
        this.extraBytes = extraBytes;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public RequestPacket setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public RunEnvType getRunEnvType() {
        return runEnvType;
    }

    public RequestPacket setRunEnvType(RunEnvType runEnvType) {
        this.runEnvType = runEnvType;
        return this;
    }

    public AttributeMap getAttributes() {
        // Checked again under the lock so two racing threads don't each create a map and lose
        // attributes put into one of them.
        if (attributes == null) {
            synchronized (this) {
                if (attributes == null) {
                    attributes = new AttributeMap();
                }
            }
        }
        return attributes;
    }
}
