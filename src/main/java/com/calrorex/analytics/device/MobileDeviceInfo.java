/*
 * Snapshot of phone and app attributes for analytics payloads. The Builder requires a context and
 * an optional channel, then the private constructor fills the other fields from DeviceUtils2.
 * convertToMap flattens the fields under fixed string keys. writeToParcel and the Parcel
 * constructor handle the seven fields in one shared order.
 */
package com.calrorex.analytics.device;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class MobileDeviceInfo implements Parcelable {

    private static final String TAG = "Analytics-deviceInfo";

    public static final Creator<MobileDeviceInfo> CREATOR = new MobileDeviceInfoCreator();

    /**
     * All fields are null, so isEmpty is true; build always sets a non-null channel, so built
     * instances are never empty.
     */
    public static final MobileDeviceInfo EMPTY = new MobileDeviceInfo();

    private String model;
    private String osVersion;
    private String language;
    private String timezone;
    private String appVersion;
    private String channel;
    private String simOperator;

    private MobileDeviceInfo() {
    }

    /**
     * Reads device values only; channel is assigned by Builder.build after construction.
     */
    private MobileDeviceInfo(Context context) {
        this.model = DeviceUtils2.getModel();
        this.osVersion = DeviceUtils2.getOsVersion();
        this.language = DeviceUtils2.getLanguage();
        this.timezone = DeviceUtils2.getTimezone();
        this.simOperator = DeviceUtils2.getSimOperator(context);
        this.appVersion = DeviceUtils2.getAppVersion(context);
    }

    /**
     * A new HashMap on each call; null fields stay as null-valued entries.
     */
    public Map<String, String> convertToMap() {
        Map<String, String> map = new HashMap<>();
        map.put(MobileDeviceInfoKeys.MODEL, model);
        map.put(MobileDeviceInfoKeys.OS_VERSION, osVersion);
        map.put(MobileDeviceInfoKeys.LANGUAGE, language);
        map.put(MobileDeviceInfoKeys.TIMEZONE, timezone);
        map.put(MobileDeviceInfoKeys.MOBILE_APP_VERSION, appVersion);
        map.put(MobileDeviceInfoKeys.SIM_OPERATOR, simOperator);
        map.put(MobileDeviceInfoKeys.CHANNEL, channel);

        return map;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getLanguage() {
        return language;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public String getTimezone() {
        return timezone;
    }

    /**
     * Emptiness depends on channel alone, because build replaces a null channel with "".
     */
    public boolean isEmpty() {
        return channel == null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order (simOperator before appVersion) must match the reads in the Parcel
        // constructor, not the order of toString or convertToMap.
        out.writeString(model);
        out.writeString(osVersion);
        out.writeString(language);
        out.writeString(timezone);
        out.writeString(simOperator);
        out.writeString(appVersion);
        out.writeString(channel);
    }

    /**
     * Package-private so a Parcelable creator in this package can rebuild instances; reads follow
     * writeToParcel's order.
     */
    MobileDeviceInfo(Parcel in) {
        this.model = in.readString();
        this.osVersion = in.readString();
        this.language = in.readString();
        this.timezone = in.readString();
        this.simOperator = in.readString();
        this.appVersion = in.readString();
        this.channel = in.readString();
    }

    @Override
    public String toString() {
        return "MobileDeviceInfo{" +
                "model='" + model + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", language='" + language + '\'' +
                ", timezone='" + timezone + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", channel='" + channel + '\'' +
                ", simOperator='" + simOperator + '\'' +
                '}';
    }

    public static final class Builder {

        private String channel;

        public Builder() {
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public MobileDeviceInfo build(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Argument context is null.");
            }

            // The "" default is stored back into the Builder, so later builds from the same
            // Builder also get "".
            if (this.channel == null) {
                Log.w(TAG, "Field channel is null.");
                this.channel = "";
            }

            // Only the application context is passed on to the DeviceUtils2 lookups.
            MobileDeviceInfo info = new MobileDeviceInfo(context.getApplicationContext());
            info.channel = this.channel;

            return info;
        }
    }

    /**
     * Key names used in convertToMap; renaming them changes the payload keys.
     */
    private interface MobileDeviceInfoKeys {
        String MODEL = "model";
        String OS_VERSION = "osVersion";
        String LANGUAGE = "language";
        String TIMEZONE = "timezone";
        String SIM_OPERATOR = "simOperator";
        String MOBILE_APP_VERSION = "mobileAppVersion";
        String CHANNEL = "channel";
    }
}
