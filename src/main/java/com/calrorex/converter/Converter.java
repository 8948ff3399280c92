package com.calrorex.converter;

/**
 * Converts a source object of type F to a target object of type T.
 */
public interface Converter<F, T> {

    /**
     * Produces one target per call. Null handling is up to implementations.
     */
    T convert(F source);

}
