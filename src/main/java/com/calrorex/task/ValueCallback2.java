/*
 * Receives a successful value; the series' step callback implements it.
 */
package com.calrorex.task;

public interface ValueCallback2<D> {

    void onValue(D data);

}
