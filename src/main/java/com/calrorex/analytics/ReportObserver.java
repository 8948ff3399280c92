package com.calrorex.analytics;

/**
 * 会话来源通知上报者的时机。两个方法都可能在统计的执行线程或主线程上调用。
 */
public interface ReportObserver {

    /**
     * 新会话已经开始，上一个会话的记录已移入 event 表。
     */
    void onSessionChanged();

    /**
     * 应用已不在前台。
     */
    void onAppInvisible();
}
