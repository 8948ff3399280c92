package com.tencent.ai.tvs.base.report.wupreport;

import androidx.annotation.Nullable;

import com.tencent.ai.tvs.env.ELoginPlatform;

/**
 * 客户端错误上报接口
 */
public interface ReportSender {

    /**
     * 上报客户端错误
     */
    void report(String module, String action, @Nullable ELoginPlatform platform, int errCode, String errMsg,
                int iCode, int iTokenOK, int iBindOK);
}
