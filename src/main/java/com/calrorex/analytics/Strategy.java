/*
 * Holds upload and heartbeat timing as a value that never changes after it is made: a Strategy is
 * filled only by its Builder or from a Parcel, and it has getters but no setters. Builder keeps
 * every interval in milliseconds, refuses negative input, and can start from an existing Strategy
 * so that only a few items change. writeToParcel and the Parcel constructor pair up through
 * CREATOR when a Strategy crosses a process boundary.
 */
package com.calrorex.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

/**
 * 上报策略：批量上报的间隔、心跳的间隔和心跳开关。间隔为 0 表示未设置，由
 * AnalyticsConfiguration.init 换成默认值。可作为 Parcelable 由统计服务返回。
 */
public class Strategy implements Parcelable {

    public static final Creator<Strategy> CREATOR = new StrategyCreator();

    /**
     * 两个间隔都未设置，心跳打开。
     */
    public static final Strategy EMPTY = new Builder().build();

    private long reportIntervalMillis;
    private long heartbeatMillis;
    private boolean heartbeatEnabled;

    private Strategy() {
    }

    /**
     * 读取顺序必须与 writeToParcel 一致。
     */
    Strategy(Parcel in) {
        reportIntervalMillis = in.readLong();
        heartbeatMillis = in.readLong();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        heartbeatEnabled = in.readByte() != 0;
    }

    public long getReportIntervalMillis() {
        return reportIntervalMillis;
    }

    public long getHeartbeatMillis() {
        return heartbeatMillis;
    }

    public boolean isHeartbeatEnabled() {
        return heartbeatEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(reportIntervalMillis);
        dest.writeLong(heartbeatMillis);
        dest.writeByte((byte) (heartbeatEnabled ? 1 : 0));
    }

    @Override
    public String toString() {
        return "Strategy{" +
                "reportIntervalMillis=" + reportIntervalMillis +
                ", heartbeatMillis=" + heartbeatMillis +
                ", heartbeatEnabled=" + heartbeatEnabled +
                '}';
    }

    public static class Builder {

        private long reportIntervalMillis;
        private long heartbeatMillis;
        /**
         * Heartbeat starts switched on, while both intervals start at 0.
         */
        private boolean heartbeatEnabled = true;

        public Builder() {
        }

        /**
         * 以已有策略为起点，只改需要改的项。
         */
        public Builder(Strategy strategy) {
            if (strategy == null) {
                throw new IllegalArgumentException("Argument strategy is null.");
            }

            reportIntervalMillis = strategy.reportIntervalMillis;
            heartbeatMillis = strategy.heartbeatMillis;
            heartbeatEnabled = strategy.heartbeatEnabled;
        }

        public Builder setReportInterval(long interval, TimeUnit unit) {
            if (interval < 0) {
                throw new IllegalArgumentException("Argument interval < 0.");
            }

            // TimeUnit does the conversion, e.g. 2 MINUTES gives 120000. A value too large for
            // milliseconds saturates at Long.MAX_VALUE, and a null unit throws
            // NullPointerException here.
            reportIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder setHeartbeatSecond(int heartbeatSecond) {
            if (heartbeatSecond < 0) {
                throw new IllegalArgumentException("Argument heartbeatSecond < 0.");
            }

            // The seconds arrive as an int and widen to long, so even the largest int, 2147483647,
            // becomes 2147483647000 without overflow.
            heartbeatMillis = TimeUnit.SECONDS.toMillis(heartbeatSecond);
            return this;
        }

        public Builder setHeartbeatEnabled(boolean heartbeatEnabled) {
            this.heartbeatEnabled = heartbeatEnabled;
            return this;
        }

        public Strategy build() {
            // Copies the builder's current values, so the builder can keep being changed and built
            // again without affecting strategies already built.
            Strategy strategy = new Strategy();
            strategy.reportIntervalMillis = reportIntervalMillis;
            strategy.heartbeatMillis = heartbeatMillis;
            strategy.heartbeatEnabled = heartbeatEnabled;
            return strategy;
        }
    }
}
