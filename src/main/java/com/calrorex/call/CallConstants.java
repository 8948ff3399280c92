/*
 * Holds one shared default timeout constant; the class cannot be instantiated.
 */
package com.calrorex.call;

public class CallConstants {

    public static final int DEFAULT_TIMEOUT = 100;

    private CallConstants() {
    }
}
