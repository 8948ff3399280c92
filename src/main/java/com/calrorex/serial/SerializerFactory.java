/*
 * Supplies a Serializer together with the content type label for its output.
 */
package com.calrorex.serial;

public interface SerializerFactory {

    Serializer getSerializer();

    String getContentType();
}
