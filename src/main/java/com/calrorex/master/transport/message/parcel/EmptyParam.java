/*
 * A parameter with a fixed type and no bytes, so isEmpty is true.
 */
package com.calrorex.master.transport.message.parcel;

public class EmptyParam extends ParcelParam {

    public static final String TYPE = "EmptyParam";

    public EmptyParam() {
        super(TYPE, new byte[0]);
    }
}
