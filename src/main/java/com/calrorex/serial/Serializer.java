/*
 * Converts objects to bytes and back, with the target Type guiding deserialization.
 */
package com.calrorex.serial;

import java.io.IOException;
import java.lang.reflect.Type;

public interface Serializer {

    byte[] serialize(Object data) throws IOException;

    <T> T deserialize(byte[] bytes, Type type) throws IOException;
}
