/*
 * Holds the library's version string as a compile-time constant.
 */
package com.calrorex.analytics;

public class AnalyticsVersion {

    public static final String VERSION = "1.0.2";
}
