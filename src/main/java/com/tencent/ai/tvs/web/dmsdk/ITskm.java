/*
 * Starts the CloudDD authorization for a device, given the top activity class and a redirect URL.
 */
package com.tencent.ai.tvs.web.dmsdk;

import com.tencent.ai.tvs.core.common.TVSDevice;

/**
 * 网页容器使用的TSKM能力
 */
public interface ITskm {
    void requestCloudDDAuth(TVSDevice device, String topActivityClass, String redirectUrl);
}
