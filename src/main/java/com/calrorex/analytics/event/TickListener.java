/*
 * Callback that Ticker invokes on the main thread once per period.
 */
package com.calrorex.analytics.event;

public interface TickListener {

    void onTick();

}
