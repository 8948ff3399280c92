/*
 * Carries a server reply: a return code, a message, raw payload bytes and a version, all
 * changeable through setters.
 */
package qrom.component.wup.request;

/**
 * 服务器返回的包
 */
public class ResponseData {
    // 返回码
    private int returnCode;
    // 消息
    private String message;
    // 载荷
    private byte[] payload;
    // 版本
    private int version = 0;

    /**
     * Leaves returnCode at 0, message and payload null, and version 0 until they are set.
     */
    public ResponseData() {
    }

    /**
     * Sets only the code and message; payload stays null and version stays 0.
     */
    public ResponseData(int returnCode, String message) {
        this.returnCode = returnCode;
        this.message = message;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
