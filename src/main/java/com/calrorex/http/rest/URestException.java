/*
 * A checked exception that pairs an integer error code with a message and an optional cause; the
 * two-argument constructor leaves the cause null.
 */
package com.calrorex.http.rest;

public class URestException extends Exception {

    private final int code;

    public URestException(int code, String message) {
        this(code, message, null);
    }

    public URestException(int code, String message, Throwable cause) {
        super(message, cause);

        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
