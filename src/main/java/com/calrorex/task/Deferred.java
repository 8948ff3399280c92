package com.calrorex.task;

/**
 * A promise that its holder can also settle through resolve or reject.
 */
public interface Deferred<D, F extends Throwable> extends Promise<D, F> {

    Promise<D, F> getPromise();

    /**
     * 交付延迟结果
     *
     * @param data 将要交付的结果
     * @return 是否交付成功
     */
    boolean resolve(D data);

    /**
     * 交付异常
     *
     * @param exception 将要交付的异常
     * @return 是否交付成功
     */
    boolean reject(F exception);
}
