/*
 * Extends the shared analytics parameters with robot device info, built through a Builder that
 * adds one setter to the generic parent builder.
 */
package com.calrorex.analytics.robot;

import com.calrorex.analytics.AnalyticsParams;
import com.calrorex.analytics.device.RobotDeviceInfo;

/**
 * 机器人端的统计参数：在 AnalyticsParams 之外带上机器人的设备信息。未设置时为 RobotDeviceInfo.EMPTY。
 */
public class RobotAnalyticsParams extends AnalyticsParams {

    private RobotDeviceInfo robotDeviceInfo;

    private RobotAnalyticsParams(Builder builder) {
        super(builder);

        // An explicit null is handled like an unset value, so getRobotDeviceInfo never returns
        // null.
        robotDeviceInfo = builder.robotDeviceInfo != null ? builder.robotDeviceInfo : RobotDeviceInfo.EMPTY;
    }

    public RobotDeviceInfo getRobotDeviceInfo() {
        return robotDeviceInfo;
    }

    public static class Builder extends AnalyticsParams.GenericBuilder<Builder> {

        private RobotDeviceInfo robotDeviceInfo;

        public Builder(String appId, String appKey) {
            super(appId, appKey);
        }

        public Builder setRobotDeviceInfo(RobotDeviceInfo robotDeviceInfo) {
            this.robotDeviceInfo = robotDeviceInfo;
            return this;
        }

        /**
         * This is the only way to get an instance, because the constructor is private.
         */
        @Override
        public RobotAnalyticsParams build() {
            return new RobotAnalyticsParams(this);
        }
    }
}
