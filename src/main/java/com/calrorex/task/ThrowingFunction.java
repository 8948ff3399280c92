package com.calrorex.task;

/**
 * 可抛出异常 F 的函数
 */
public interface ThrowingFunction<T, R, F extends Throwable> {

    /**
     * May throw the checked type F directly instead of wrapping it.
     */
    R apply(T t) throws F;
}
