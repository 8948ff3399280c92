/*
 * Snapshot of device attributes plus a list of module versions for analytics payloads. The Builder
 * takes a context up front, and build defaults a null list to an immutable empty list and a null
 * channel to "". convertToMap adds the module list as a JSON array string, and omits it when the
 * list is empty. The Parcel methods write and read fields in one shared order, with the list as a
 * typed list of ModuleVersion.
 */
package com.calrorex.analytics.device;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.calrorex.analytics.ModuleVersion;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RobotDeviceInfo implements Parcelable {

    private static final String TAG = "Analytics-deviceInfo";

    public static final Creator<RobotDeviceInfo> CREATOR = new RobotDeviceInfoCreator();

    /**
     * moduleVersions is null here, so isEmpty is true; built instances always get a non-null list.
     */
    public static final RobotDeviceInfo EMPTY = new RobotDeviceInfo();

    private String model;
    private String osVersion;
    private List<ModuleVersion> moduleVersions;
    private String channel;
    private String language;
    private String timezone;
    private String simOperator;

    private RobotDeviceInfo() {
    }

    private RobotDeviceInfo(Context context, List<ModuleVersion> moduleVersions) {
        this.model = DeviceUtils2.getModel();
        this.osVersion = DeviceUtils2.getOsVersion();
        this.language = DeviceUtils2.getLanguage();
        this.timezone = DeviceUtils2.getTimezone();
        this.simOperator = DeviceUtils2.getSimOperator(context);
        this.moduleVersions = moduleVersions;
    }

    public Map<String, String> convertToMap() {
        Map<String, String> map = new HashMap<>();
        map.put(RobotDeviceInfoKeys.MODEL, model);
        map.put(RobotDeviceInfoKeys.OS_VERSION, osVersion);
        map.put(RobotDeviceInfoKeys.LANGUAGE, language);
        map.put(RobotDeviceInfoKeys.TIMEZONE, timezone);
        map.put(RobotDeviceInfoKeys.SIM_OPERATOR, simOperator);

        // With a null or empty list, the robotModuleVersions key is omitted entirely.
        if (moduleVersions != null && !moduleVersions.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray();
                // Each module becomes one object. For example, name "nav" and version "1.2" give
                // [{"moduleName":"nav","versionName":"1.2"}].
                for (ModuleVersion m : moduleVersions) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(RobotDeviceInfoKeys.MODULE_NAME, m.getName());
                    jsonObject.put(RobotDeviceInfoKeys.VERSION_NAME, m.getVersion());
                    jsonArray.put(jsonObject);
                }
                // If a JSONException is thrown, this key is left out and the other entries are
                // still returned.
                map.put(RobotDeviceInfoKeys.ROBOT_MODULE_VERSIONS, jsonArray.toString());
            } catch (JSONException e) {
            }
        }

        // channel is put last, whether or not the module list was added.
        map.put(RobotDeviceInfoKeys.channel, channel);

        return map;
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

    public List<ModuleVersion> getModuleVersions() {
        return moduleVersions;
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
     * Emptiness depends only on moduleVersions being null, which build prevents.
     */
    public boolean isEmpty() {
        return moduleVersions == null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(model);
        out.writeString(osVersion);
        out.writeString(language);
        out.writeString(timezone);
        out.writeString(simOperator);
        // writeTypedList writes the size, then each element; it must keep this position so
        // createTypedArrayList reads it back in step.
        out.writeTypedList(moduleVersions);
        out.writeString(channel);
    }

    RobotDeviceInfo(Parcel in) {
        this.model = in.readString();
        this.osVersion = in.readString();
        this.language = in.readString();
        this.timezone = in.readString();
        this.simOperator = in.readString();
        // A list written as null is read back as null; otherwise a new ArrayList is built with
        // ModuleVersion.CREATOR.
        this.moduleVersions = in.createTypedArrayList(ModuleVersion.CREATOR);
        this.channel = in.readString();
    }

    @Override
    public String toString() {
        return "RobotDeviceInfo{" +
                "model='" + model + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", language='" + language + '\'' +
                ", timezone='" + timezone + '\'' +
                ", simOperator='" + simOperator + '\'' +
                ", moduleVersions=" + moduleVersions +
                ", channel='" + channel + '\'' +
                '}';
    }

    public static final class Builder {

        private Context mContext;
        private List<ModuleVersion> moduleVersions;
        private String channel;

        /**
         * The null check happens here, not in build, and only the application context is kept.
         */
        public Builder(Context context) {
            if (context == null) {
                Log.w(TAG, "Argument context is null.");
                throw new IllegalArgumentException("Argument context is null.");
            }

            this.mContext = context.getApplicationContext();
        }

        public Builder setModuleVersions(List<ModuleVersion> moduleVersions) {
            this.moduleVersions = moduleVersions;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public RobotDeviceInfo build() {

            if (moduleVersions == null) {
                Log.w(TAG, "Field moduleVersions is null.");
                // Collections.emptyList() is immutable, so callers of getModuleVersions cannot add
                // to this default.
                moduleVersions = Collections.emptyList();
            }

            if (channel == null) {
                Log.w(TAG, "Field channel is null.");
                channel = "";
            }

            RobotDeviceInfo info = new RobotDeviceInfo(this.mContext, moduleVersions);
            // channel is set after construction because the constructor takes only the context and
            // module list.
            info.channel = channel;

            return info;
        }
    }

    /**
     * MODULE_NAME and VERSION_NAME are field names inside each JSON array element; the rest are
     * top-level map keys.
     */
    private interface RobotDeviceInfoKeys {
        String MODEL = "model";
        String OS_VERSION = "osVersion";
        String LANGUAGE = "language";
        String TIMEZONE = "timezone";
        String SIM_OPERATOR = "simOperator";
        String ROBOT_MODULE_VERSIONS = "robotModuleVersions";
        String MODULE_NAME = "moduleName";
        String VERSION_NAME = "versionName";
        String channel = "channel";
    }
}
