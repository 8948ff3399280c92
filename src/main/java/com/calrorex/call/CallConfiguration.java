/*
 * Holds call settings that never change once built, made through a Builder with a 5000 ms default
 * timeout, no executor, and the main-thread warning left on.
 */
package com.calrorex.call;

import java.util.concurrent.Executor;

/**
 * 调用配置：超时（毫秒）、回调执行器，以及同步调用在主线程上是否免去警告。
 */
public class CallConfiguration {

    private final int timeout;
    private final Executor executor;
    private final boolean suppressSyncCallOnMainThreadWarning;

    private CallConfiguration(Builder builder) {
        this.timeout = builder.timeout;
        this.executor = builder.executor;
        this.suppressSyncCallOnMainThreadWarning = builder.suppressSyncCallOnMainThreadWarning;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * 回调的执行器；为 null 时回调投递到调用方的 Handler。
     */
    public Executor getExecutor() {
        return executor;
    }

    public boolean isSyncCallOnMainThreadWarningSuppressed() {
        return suppressSyncCallOnMainThreadWarning;
    }

    public static class Builder {

        private int timeout = 5000;
        private Executor executor;
        private boolean suppressSyncCallOnMainThreadWarning;

        public Builder setTimeout(int timeout) {
            // Zero and negative values are refused, so every built configuration has a timeout
            // above 0, which SyncRequests adds to the current time to form its deadline.
            if (timeout <= 0) {
                throw new IllegalArgumentException("Argument timeout <= 0.");
            }
            this.timeout = timeout;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            // null is accepted and restores the default of no executor.
            this.executor = executor;
            return this;
        }

        public Builder suppressSyncCallOnMainThreadWarning(boolean suppress) {
            // true silences the warning SyncRequests logs for a blocking call made on the main
            // thread.
            this.suppressSyncCallOnMainThreadWarning = suppress;
            return this;
        }

        public CallConfiguration build() {
            return new CallConfiguration(this);
        }
    }
}
