/*
 * A generic consumer that accepts a single value of type T.
 */
package com.calrorex.task;

public interface ResultConsumer<T> {

    void accept(T param);

}
