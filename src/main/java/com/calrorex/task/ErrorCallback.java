/*
 * Receives the error of a failed operation; task series failures arrive through it.
 */
package com.calrorex.task;

/**
 * 异常回调处理
 */

public interface ErrorCallback<F> {
    void onError(F throwable);
}
