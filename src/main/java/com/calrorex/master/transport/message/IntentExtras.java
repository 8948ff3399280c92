/*
 * String keys for the request and event extras; the class cannot be instantiated.
 */
package com.calrorex.master.transport.message;

public final class IntentExtras {

    public static final String REQUEST_EXTRA = "master.intent.extra.request";
    public static final String EVENT_EXTRA = "master.intent.extra.event";

    private IntentExtras() {
    }
}
