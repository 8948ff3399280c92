/*
 * Declares cancelling an operation and asking whether it was cancelled.
 */
package com.calrorex.task;

public interface Cancelable {

    boolean cancel();

    boolean isCanceled();
}
