/*
 * Codec that encrypts with an Encoder set up from the key and the enabled flag, and hands chunking
 * to ChunkUtil.
 */
package com.velrerix.blelib.codec;

import com.velrerix.blelib.util.ChunkUtil;
import com.velrerix.blelib.util.Encoder;

public class DefaultCodec implements Codec {

    protected Encoder encoder;
    private byte[] cache = null;
    private boolean enabled;

    public DefaultCodec(String key, boolean enabled) {
        this.enabled = enabled;
        encoder = new Encoder();
        encoder.setEnabled(enabled);
        encoder.setKey(key);
    }

    @Override
    public String encrypt(String src) {
        // When disabled, the string is returned unchanged; the chunking methods below apply in
        // either case.
        return this.enabled ? encoder.encrypt(src) : src;
    }

    @Override
    public byte[][] chunk(byte[] src) {
        return ChunkUtil.chunk(src);
    }

    @Override
    public byte[][] chunkString(String src) {
        return ChunkUtil.chunkString(src);
    }
}
