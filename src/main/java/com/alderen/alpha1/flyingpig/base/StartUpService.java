/*
 * Runs in the background to set up push messaging with two chained requests. It first fetches a
 * push token, then fetches the app's push registration info for that token, and stores each result
 * in AuthLive. Callers queue work through enqueueWork, and onHandleWork runs on a worker thread.
 * The second request starts only from the first one's success callback, and the push manager is
 * set up only after both succeed. A failure at either step ends the chain without any retry.
 */
package com.alderen.alpha1.flyingpig.base;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.alderen.alpha1.flyingpig.push.PushAppInfo;
import com.alderen.alpha1.flyingpig.push.PushHttpProxy;
import com.alderen.alpha1.flyingpig.push.PushListener;
import com.ubtech.utilcode.utils.LogUtils;
import com.velrerix.push.PushBrandType;
import com.velrerix.push.UbtPushManager;

public class StartUpService extends JobIntentService {
    /**
     * JobIntentService needs the same job id every time work is queued for this service class.
     */
    static final int JOB_ID = 1001;

    /**
     * 提供对外接口调用service
     * @param context
     * @param work
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, StartUpService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("FlyPig", "StartUpService|onCreate");
    }

    /**
     * 此方法会在后台线程调用
     * @param intent
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
         getPushToken();
    }

    /**
     * 获取信鸽推送token
     */
    private void getPushToken() {
        // The error callback is empty, so on failure nothing is stored and the app info request
        // never starts.
        new PushHttpProxy().getToken("FlyPig", "123456", new PushHttpProxy.GetTokenCallback() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(String token) {
                // Stores a PushAppInfo that holds only the token, so the token is already in
                // AuthLive before the full app info arrives.
                PushAppInfo pushAppInfo = new PushAppInfo();
                pushAppInfo.setToken(token);
                AuthLive.getInstance().setPushAppInfo(pushAppInfo);

                getPushAppInfo(token);
            }
        });
    }

    /**
     * 获取APP在信鸽注册的appInfo
     * @param token
     */
    private void getPushAppInfo(String token) {
        new PushHttpProxy().getAppInfo("FlyPig", token, new PushHttpProxy.GetAppInfoCallback() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(PushAppInfo pushAppInfo) {
                // Replaces the token-only object stored earlier with the full info from the
                // server.
                AuthLive.getInstance().setPushAppInfo(pushAppInfo);
                //初始化信鸽推送
                long accessId = pushAppInfo.getAccessID();
                String accessKey = pushAppInfo.getAccessKey();

                //参数解释：context、accessId、accessKey、brand、PushListener(回调事件监听)
                UbtPushManager.getInstance().init(getApplicationContext(), accessId,
                        accessKey, PushBrandType.XG, new PushListener());
            }
        });
    }
}
