/*
 * Pairs a new ParcelSerializer on each call with the parcelable content type, so callers can label
 * the bytes that serializer produces.
 */
package com.calrorex.serial.parcel;

import com.calrorex.serial.ContentTypes;
import com.calrorex.serial.Serializer;
import com.calrorex.serial.SerializerFactory;

public class ParcelSerializerFactory implements SerializerFactory {
    @Override
    public Serializer getSerializer() {
        return new ParcelSerializer();
    }

    @Override
    public String getContentType() {
        return ContentTypes.CONTENT_TYPE_PARCELABLE;
    }
}
