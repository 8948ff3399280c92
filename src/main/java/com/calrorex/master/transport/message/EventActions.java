/*
 * Holds the action strings for skill started, paused and stopped events and for a services
 * disconnect event, all under one shared prefix.
 */
package com.calrorex.master.transport.message;

public class EventActions {
    public static final String SKILL_STARTED_ACTION = "calrorex.event.action.SKILL_STARTED";
    public static final String SKILL_PAUSED_ACTION = "calrorex.event.action.SKILL_PAUSED";
    public static final String SKILL_STOPPED_ACTION = "calrorex.event.action.SKILL_STOPPED";
    public static final String SERVICES_DISCONNECT_ACTION = "calrorex.event.action.SERVICES_DISCONNECT";
}
