/*
 * A parameter made of a type string and a byte array. toParamWrap packs both into a
 * ParcelParamWrap for parceling, and isEmpty treats a null or zero-length array as empty.
 */
package com.calrorex.master.transport.message.parcel;

import com.calrorex.transport.message.Param;

public class ParcelParam implements Param {

    private final String type;

    private final byte[] bytes;

    protected ParcelParam(String type, byte[] bytes) {
        this.type = type;
        this.bytes = bytes;
    }

    ParcelParamWrap toParamWrap() {
        return new ParcelParamWrap(type, bytes);
    }

    //region Implementation of Param

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean isEmpty() {
        return bytes == null || bytes.length <= 0;
    }

    //endregion

    @Override
    public String toString() {
        // Prints the type only and leaves the bytes out.
        return "Param{" +
                "type='" + type + '\'' +
                '}';
    }
}
