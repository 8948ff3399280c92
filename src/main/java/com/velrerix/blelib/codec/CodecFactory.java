/*
 * Each getCodec call creates a new DefaultCodec with the stored key and enabled flag, so the
 * codecs share no state.
 */
package com.velrerix.blelib.codec;

public class CodecFactory implements CodecProvider {

    private String key;
    private boolean enabled;

    public CodecFactory(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }

    @Override
    public Codec getCodec() {
        return new DefaultCodec(key, enabled);
    }
}
