/*
 * A parcel parameter that carries a byte array and keeps its own reference to it, so getBytes
 * returns the same array that was passed in.
 */
package com.calrorex.master.transport.message.parcel;

public class BytesParcelMessage extends ParcelParam {

    private final byte[] bytes;

    public BytesParcelMessage(String type, byte[] bytes) {
        super(type, bytes);
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
