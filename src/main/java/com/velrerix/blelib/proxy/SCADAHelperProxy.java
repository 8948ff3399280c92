/*
 * Static pass-throughs to SCADAHelperOriginal for switching the analytics user and for recording
 * events with or without extra data.
 */
package com.velrerix.blelib.proxy;

import com.velrerix.blelib.check.SCADAHelperOriginal;

import java.util.Map;

/**
 * @ClassName SCADAHelperProxy.java
 * @Description SCADA
 */
public class SCADAHelperProxy {

    public static void changeUser(String ubtUserId){
        SCADAHelperOriginal.changeUser(ubtUserId);
    }

    public static void recordEvent(String event_id,String currentRobotSn,String ubtUserId){
        SCADAHelperOriginal.recordEvent(event_id,currentRobotSn,ubtUserId);
    }

    /**
     * Extra data is merged over the common fields, so matching keys override them.
     */
    public static void recordEvent(String event_id,Map<String, String> data,String currentRobotSn,String ubtUserId){
        SCADAHelperOriginal.recordEvent(event_id,data,currentRobotSn,ubtUserId);
    }

}
