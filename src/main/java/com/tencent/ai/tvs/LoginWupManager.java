/*
 * Constructing it first stores the application Context in ContextHolder and then starts Wup with
 * that Context; getGUIDStr returns whatever WupGuid.get gives.
 */
package com.tencent.ai.tvs;

import android.content.Context;

import qrom.component.wup.base.ContextHolder;
import qrom.component.wup.core.WupGuid;
import qrom.component.wup.core.WupStarter;

/**
 * 启动登录SDK使用的Wup组件，并提供本机GUID
 */
public class LoginWupManager {

    public LoginWupManager(Context context) {
        ContextHolder.setApplicationContext(context);
        WupStarter.startWup(context);
    }

    public String getGUIDStr() {
        return WupGuid.get();
    }
}
