/*
 * Common view of both session sources: the pending session_start record, its removal, and the
 * observer told of changes.
 */
package com.calrorex.analytics.event;

import com.calrorex.analytics.ReportInfo;
import com.calrorex.analytics.ReportObserver;

import java.io.IOException;

public interface SessionSource {

    ReportInfo getCurrentSessionStart();

    void registerReportObserver(ReportObserver observer);

    void removeSessionStart() throws IOException;

}
