package com.tencent.ai.tvs.tskm.access;

import androidx.annotation.NonNull;

import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;

/**
 * 第三接入相关服务
 */
public interface TskmAccess {
    /**
     * 第三方接入
     * @param domain 域
     * @param intent 意图
     * @param jsonBlobInfo jsonBlobInfo
     * @param callback 请求回调
     */
    void requestUniAccess(TVSDevice device, String domain, String intent, String jsonBlobInfo, @NonNull TVSCallback1<String> callback);
}
