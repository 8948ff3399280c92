/*
 * ThrowingFunction that returns its argument unchanged, used for the channels that are not mapped.
 */
package com.calrorex.task;

public class IdentityTransformer<T, F extends Throwable> implements ThrowingFunction<T, T, F> {

    @Override
    public T apply(T value) {
        return value;
    }

}
