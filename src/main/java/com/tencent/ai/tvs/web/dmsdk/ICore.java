/*
 * Core SDK operations that the web container calls: WX app checks, the auth delegate, whether a
 * token exists, push-device bind and unbind, and the bound-account lookup. The asynchronous calls
 * report back through TVS callbacks.
 */
package com.tencent.ai.tvs.web.dmsdk;

import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;

/**
 * 网页容器使用的SDK核心能力
 */
public interface ICore {
    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    AuthDelegate getAuthDelegate();

    boolean isTokenExist();

    void bindPushDevice(TVSDevice deviceInfo, TVSCallback callback);

    void unbindPushDevice(TVSDevice deviceInfo, TVSCallback callback);

    void getBoundAccount(TVSDevice deviceInfo, TVSCallback1<TVSAccountInfo> callback);
}
