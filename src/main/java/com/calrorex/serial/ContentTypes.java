/*
 * String constants that label payload formats; a SerializerFactory reports one of them, for
 * example the parcel factory returns content-type/parcelable.
 */
package com.calrorex.serial;

/**
 * Content type identifiers for serialized data.
 */

public class ContentTypes {

    public static final String CONTENT_TYPE_NULL = "content-type/null";
    public static final String CONTENT_TYPE_JSON = "content-type/json";
    public static final String CONTENT_TYPE_PARCELABLE = "content-type/parcelable";
    public static final String CONTENT_TYPE_PROTOBUF = "content-type/protobuf";
    public static final String XML = "content-type/xml";

    /**
     * Private constructor; only constants live here.
     */
    private ContentTypes() {
    }
}
