/*
 * Client error reports go through overloads that fill the unused fields with -1, an empty message
 * or a null platform. Every overload ends in one shared WUP-based sender.
 */
package com.tencent.ai.tvs.base.report;

import com.tencent.ai.tvs.base.report.wupreport.ReportSender;
import com.tencent.ai.tvs.base.report.wupreport.WupReportSender;
import com.tencent.ai.tvs.env.ELoginPlatform;

public class ReportManager {

    /**
     * Created once when the class is initialized and reused for every report.
     */
    private static final ReportSender reporter = new WupReportSender();

    public static void reportClientError(String module, String action, int errCode, String errMsg) {
        reportClientError(module, action, errCode, errMsg, -1, -1, -1);
    }

    public static void reportClientError(String module, String action,
                                         int iCode, int iTokenOK, int iBindOK) {
        // Status-only form: errCode becomes -1 and errMsg becomes empty.
        reportClientError(module, action, -1, "", iCode, iTokenOK, iBindOK);
    }

    public static void reportClientError(String module, String action, int errCode, String errMsg,
                                         int iCode, int iTokenOK, int iBindOK) {
        // No platform is passed; ReportSender marks that parameter as nullable.
        reportClientError(module, action, null, errCode, errMsg, iCode, iTokenOK, iBindOK);
    }

    public static void reportClientError(String module, String action, ELoginPlatform platform,
                                         int errCode, String errMsg,
                                         int iCode, int iTokenOK, int iBindOK) {
        reporter.report(module, action, platform, errCode, errMsg, iCode, iTokenOK, iBindOK);
    }
}
