/*
 * Declares the remote calls: fetch realtime event ids, send a heartbeat and upload events, each
 * signalling failure with ReportException.
 */
package com.calrorex.analytics;

import java.util.List;

public interface ReportApi {

    /**
     * 获取事件Id列表
     */
    RealtimeEventIds fetchEventIds(String code) throws ReportException;

    /**
     * 上传心跳
     */
    void sendHeartbeat(String sessionId) throws ReportException;

    /**
     * 上传事件
     */
    void reportEvents(List<ReportInfo> events) throws ReportException;
}
