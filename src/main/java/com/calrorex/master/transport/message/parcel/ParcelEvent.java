/*
 * An event sent through Android parcels, carrying an id, a creation time, an action string, a
 * config and a parameter. An event built in code gets a generated id and the current time, plus an
 * EmptyParam when no parameter is passed. CREATOR rebuilds events through the package-private
 * Parcel constructor, which must read fields in the same order writeToParcel writes them.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.transport.message.Event;

public class ParcelEvent implements Parcelable, Event {

    /**
     * Uses the raw ParcelEventCreator, whose typed createEvent builds an event from a Parcel.
     */
    public static final Creator<ParcelEvent> CREATOR = new ParcelEventCreator();

    private String id;

    private long when;

    private String action;

    private ParcelEventConfig config;

    private ParcelParam param;

    ParcelEvent(Parcel in) {
        this.id = in.readString();
        this.when = in.readLong();
        this.action = in.readString();

        this.config = in.readParcelable(ParcelEventConfig.class.getClassLoader());

        ParcelParamWrap paramWrap = in.readParcelable(ParcelParamWrap.class.getClassLoader());
        // The parameter is rebuilt by its type string: an EmptyParam for the empty type, otherwise
        // a BytesParcelMessage.
        this.param = paramWrap.unwrap();
    }

    public ParcelEvent(ParcelEventConfig config, String action) {
        this(config, action, null);
    }

    public ParcelEvent(
            ParcelEventConfig config,
            String action,
            ParcelParam param) {

        this.id = RequestIdGenerator.generate();
        // Stored in milliseconds, like requests.
        this.when = System.currentTimeMillis();
        this.config = config;
        this.action = action;
        // Replacing null with EmptyParam keeps writeToParcel working, because it calls toParamWrap
        // on the param.
        this.param = param == null ? new EmptyParam() : param;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getAction() {
        return action;
    }

    public ParcelEventConfig getConfig() {
        return config;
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
    public String toString() {
        // The param prints only its type here, not its bytes.
        return "Event{" +
                "id='" + id + '\'' +
                ", when=" + when +
                ", action='" + action + '\'' +
                ", config=" + config +
                ", param=" + param +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(when);
        dest.writeString(action);

        dest.writeParcelable(config, flags);

        dest.writeParcelable(param.toParamWrap(), flags);
    }

}
