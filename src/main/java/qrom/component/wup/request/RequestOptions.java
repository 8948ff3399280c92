/*
 * Holds per-request settings and run state: priority, timeout, cache and retry flags, a chosen
 * work runner, cancellation, and an in-progress marker with error details. The setters for
 * settings return this, so calls can be chained on one object. begin records an error message and
 * code and marks the request as running. end clears only the running flag and leaves the error
 * details in place.
 */
package qrom.component.wup.request;

import qrom.component.wup.base.IWorkRunner;

/**
 * 请求的选项
 */
public class RequestOptions {
    private int priority = 0;

    private boolean cancelled = false;

    // 超时参数
    private int timeout = 0;

    // 是否忽略缓存
    private boolean ignoreCache = false;

    // 是否支持重试
    private boolean retryEnabled = false;

    // 是否正在执行中
    private boolean inProgress = false;

    // 错误的描述
    private String errorMessage = null;

    // 错误码
    private int errorCode = -1;

    // 指定工作线程
    private IWorkRunner workRunner;

    public int getPriority() {
        return priority;
    }

    public RequestOptions setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public IWorkRunner getWorkRunner() {
        return workRunner;
    }

    public RequestOptions setWorkRunner(IWorkRunner workRunner) {
        this.workRunner = workRunner;
        return this;
    }

    public RequestOptions setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public RequestOptions setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
        return this;
    }

    public boolean isIgnoreCache() {
        return this.ignoreCache;
    }

    public boolean isRetryEnabled() {
        return this.retryEnabled;
    }

    public RequestOptions setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        return this;
    }

    public boolean isInProgress() {
        return this.inProgress;
    }

    /**
     * Sets the in-progress flag and overwrites any earlier error message and code, so the last
     * begin call wins.
     */
    public void begin(String errorMessage, int errorCode) {
        this.inProgress = true;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    /**
     * errorMessage and errorCode keep the values set by begin, so they stay readable after the
     * request ends.
     */
    public void end() {
        this.inProgress = false;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Only stores the flag and does not touch inProgress.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
