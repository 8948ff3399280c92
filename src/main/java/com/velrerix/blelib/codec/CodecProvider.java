/*
 * A single-method source of Codec instances, implemented by CodecFactory.
 */
package com.velrerix.blelib.codec;

public interface CodecProvider {
    Codec getCodec();
}
