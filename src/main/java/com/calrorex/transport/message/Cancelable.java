/*
 * Handle returned by Callable's asynchronous calls, used to cancel them.
 */
package com.calrorex.transport.message;

/**
 * 可取消的调用。
 */
public interface Cancelable {

    void cancel();
}
