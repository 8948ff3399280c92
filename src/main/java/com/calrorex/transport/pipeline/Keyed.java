/*
 * Supplies the string key that identifies a transport.
 */
package com.calrorex.transport.pipeline;

public interface Keyed {

    String getKey();
}
