/*
 * Holds the integer error codes for REST requests: codes 1000 to 1007 name HTTP-style failures,
 * and codes -1 to -4 name failures on the client side such as network errors, timeouts and
 * cancellation.
 */
package com.calrorex.http.rest;

/*
 * REST 请求的错误码
 */
public class RestErrorCodes {

    public static final int ERROR_BAD_REQUEST = 1000; // 请求不合法

    public static final int ERROR_UNAUTHORIZED = 1001; // 需要用户认证

    public static final int ERROR_FORBIDDEN = 1002; // 不允许访问

    public static final int ERROR_NOT_FOUND = 1003; // 未找到

    public static final int ERROR_SERVER = 1004; // 服务器内部错误

    public static final int ERROR_SERVICE_UNAVAILABLE = 1005; // 服务不可用

    public static final int ERROR_GATEWAY_TIMEOUT = 1006; // GatewayTimeout

    public static final int ERROR_PAYLOAD_TOO_LARGE = 1007; // PayLoad Too Large

    /**
     * 未知错误
     */
    public static final int ERROR_UNKNOWN = -1;

    /**
     * 网络错误
     */
    public static final int ERROR_NETWORK = -2;

    /**
     * 网络超时
     */
    public static final int ERROR_TIMEOUT = -3;

    /**
     * 请求被取消
     */
    public static final int ERROR_CANCELLED = -4;

    /**
     * The private constructor stops instantiation, since the class only holds constants.
     */
    private RestErrorCodes() {
    }
}
