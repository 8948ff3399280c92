/*
 * Receives each progress value a task reports, delivered through its result's executor.
 */
package com.calrorex.task;

/**
 * 异步任务进度回调。
 */
public interface ProgressListener<P> {

    void onProgress(P progress);
}
