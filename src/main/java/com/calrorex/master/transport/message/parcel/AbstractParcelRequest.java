/*
 * Base class for requests sent through Android parcels, holding an id, a creation time, a context,
 * a config, a connection id and a parameter. writeToParcel and the Parcel constructor must keep
 * the same field order. A request built in code starts with an empty connection id, which
 * changeConnectionId replaces, and gets an EmptyParam when no parameter is given.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.transport.message.Request;

public abstract class AbstractParcelRequest implements Parcelable, Request {

    private String id;

    private long when;

    private ParcelRequestContext context;

    private ParcelRequestConfig config;

    private String connectionId;

    private ParcelParam param;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing only one side shifts
     * every later read.
     */
    protected AbstractParcelRequest(Parcel in) {
        this.id = in.readString();
        this.when = in.readLong();
        this.context = in.readParcelable(ParcelRequestContext.class.getClassLoader());
        this.config = in.readParcelable(ParcelRequestConfig.class.getClassLoader());
        this.connectionId = in.readString();

        ParcelParamWrap paramWrap = in.readParcelable(ParcelParamWrap.class.getClassLoader());
        // unwrap gives an EmptyParam for that type and a BytesParcelMessage for any other, so a
        // parameter's own subclass is not restored.
        this.param = paramWrap.unwrap();
    }

    protected AbstractParcelRequest(
            ParcelRequestContext context,
            ParcelRequestConfig config) {

        this(context, config, null);
    }

    protected AbstractParcelRequest(
            ParcelRequestContext context,
            ParcelRequestConfig config,
            ParcelParam param) {

        // New requests get a generated id and the current time in milliseconds, as events do.
        this(
                RequestIdGenerator.generate(),
                System.currentTimeMillis(),
                context,
                config,
                param);
    }

    protected AbstractParcelRequest(
            String id,
            long when,
            ParcelRequestContext context,
            ParcelRequestConfig config,
            ParcelParam param) {

        this.id = id;
        this.when = when;
        this.context = context;
        this.config = config;

        // This is empty rather than null, so a request written before changeConnectionId is called
        // carries an empty string.
        this.connectionId = "";

        // The null default matters because writeToParcel calls toParamWrap on the param.
        this.param = param == null ? new EmptyParam() : param;
    }

    public void changeConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ParcelRequestConfig getConfig() {
        return config;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public ParcelRequestContext getContext() {
        return context;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public ParcelParam getParam() {
        return param;
    }

    @Override
    public long getWhen() {
        return when;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(when);

        dest.writeParcelable(context, flags);
        dest.writeParcelable(config, flags);

        dest.writeString(connectionId);

        dest.writeParcelable(param.toParamWrap(), flags);
    }
}
