/*
 * Failure of a call that carries a status code, a sub-code and an optional Param; the two short
 * constructors set the sub-code to 0 and the param to null. toString shows the code, the sub-code
 * and the message, but neither the param nor the cause.
 */
package com.calrorex.transport.message;

/**
 * 调用失败：错误码、子错误码与可选的参数。
 */
public class CallException extends Exception {

    private final int code;
    private final int subCode;
    private final Param param;

    public CallException(int code, String message) {
        this(code, message, 0, null, null);
    }

    public CallException(int code, String message, Throwable cause) {
        this(code, message, 0, null, cause);
    }

    public CallException(int code, String message, int subCode, Param param, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.subCode = subCode;
        this.param = param;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public Param getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "CallException{" +
                "code=" + code +
                ", subCode=" + subCode +
                ", message=" + getMessage() +
                '}';
    }
}
