/*
 * Numeric status codes used in CallException; the values are the HTTP status codes of the same
 * names.
 */
package com.calrorex.master.transport.message;

public final class StatusCodes {

    public static final int BAD_REQUEST = 400;
    public static final int REQUEST_TIMEOUT = 408;

    public static final int INTERNAL_ERROR = 500;
    public static final int GATEWAY_TIMEOUT = 504;

    private StatusCodes() {
    }
}
