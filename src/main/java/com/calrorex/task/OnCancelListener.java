/*
 * Called when an operation is cancelled; the series uses it to follow its promise.
 */
package com.calrorex.task;

public interface OnCancelListener {

    void onCancelled();
}
