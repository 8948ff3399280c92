/*
 * Extends the shared analytics parameters with mobile device info, set through a Builder that adds
 * one setter to the generic parent builder.
 */
package com.calrorex.analytics.mobile;

import com.calrorex.analytics.AnalyticsParams;
import com.calrorex.analytics.device.MobileDeviceInfo;

/**
 * 手机应用的统计参数：在 AnalyticsParams 之外带上手机的设备信息。未设置时为 MobileDeviceInfo.EMPTY。
 */
public class MobileAnalyticsParams extends AnalyticsParams {

    private MobileDeviceInfo mobileDeviceInfo;

    private MobileAnalyticsParams(Builder builder) {
        super(builder);

        // A null set explicitly is treated the same as never calling the setter, so
        // getMobileDeviceInfo never returns null.
        mobileDeviceInfo = builder.mobileDeviceInfo != null ? builder.mobileDeviceInfo : MobileDeviceInfo.EMPTY;
    }

    public MobileDeviceInfo getMobileDeviceInfo() {
        return mobileDeviceInfo;
    }

    @Override
    public String toString() {
        return "MobileAnalyticsParams{" + super.toString() + ", mobileDeviceInfo=" + mobileDeviceInfo + '}';
    }

    /**
     * Passes itself as GenericBuilder's type argument; build hands this builder to the private
     * constructor.
     */
    public static class Builder extends AnalyticsParams.GenericBuilder<Builder> {

        private MobileDeviceInfo mobileDeviceInfo;

        public Builder(String appId, String appKey) {
            super(appId, appKey);
        }

        public Builder setMobileDeviceInfo(MobileDeviceInfo mobileDeviceInfo) {
            this.mobileDeviceInfo = mobileDeviceInfo;
            return this;
        }

        @Override
        public MobileAnalyticsParams build() {
            return new MobileAnalyticsParams(this);
        }
    }
}
