// Stands in for the robot's alarm and schedule-reminder store as the voice cloud reaches it
// (TSKM domain "Alerts", see TvsCloudStub.tskm): each device keeps its alarms and reminders
// in its cloud state; Set* adds one (id 0 gets a new id) or replaces the one with its id,
// Delete* removes it, Get*List answers the stored list. An unknown id to replace or delete
// is refused (TvsCloudStub.RET_NO_ALERT).
package com.alderen.stubhost;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DeviceAlertsStub {

    private DeviceAlertsStub() {
    }

    /** The reply for intent on this device's state, or null when the id named is not stored. */
    static JSONObject answer(JSONObject deviceState, String intent, JSONObject in) throws JSONException {
        JSONObject alerts = deviceState.optJSONObject("Alerts");
        if (alerts == null) {
            alerts = new JSONObject().put("alarms", new JSONArray()).put("reminders", new JSONArray()).put("nextId", 1);
            deviceState.put("Alerts", alerts);
        }
        boolean alarm = intent.endsWith("Alarm") || intent.endsWith("AlarmList");
        String listKey = alarm ? "alarms" : "reminders";
        String idKey = alarm ? "lAlarmId" : "lReminderId";
        JSONArray list = alerts.getJSONArray(listKey);
        if (intent.startsWith("Get")) {
            return new JSONObject().put(listKey, list);
        }
        long id = in.optLong(idKey);
        int index = -1;
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getLong(idKey) == id) {
                index = i;
            }
        }
        if (intent.startsWith("Delete")) {
            if (index < 0) {
                return null;
            }
            list.remove(index);
            return new JSONObject().put(idKey, id);
        }
        if (id == 0) {
            id = alerts.getLong("nextId");
            alerts.put("nextId", id + 1);
            in.put(idKey, id);
            list.put(in);
        } else if (index < 0) {
            return null;
        } else {
            list.put(index, in);
        }
        return new JSONObject().put(idKey, id);
    }
}
