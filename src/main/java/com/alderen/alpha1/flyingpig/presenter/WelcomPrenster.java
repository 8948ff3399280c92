/*
 * Acts as presenter for the welcome view. refreshToken reports completion to the view on both SDK
 * success and SDK error. notifyUserInfo delivers that completion through the view's Handler when
 * it has one, and checks attachment both before posting and when the posted task runs.
 * initLanugage applies the default locale to the application's resources and then tells the view.
 */
package com.alderen.alpha1.flyingpig.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;

import com.alderen.baselib.mvp.BasePresenterImpl;
import com.alderen.robot.dmsdk.TVSWrapBridge;

import java.util.Locale;

/**
 * 启动页、引导页的 Presenter（MVPBaseActivity 反射创建）。
 */
public class WelcomPrenster extends BasePresenterImpl<WelcomContact.View> implements WelcomContact.Presenter {

    /**
     * 校验云小微登录凭据（过期时由 SDK 刷新），结束后通知界面。
     */
    @Override
    public void refreshToken() {
        TVSWrapBridge.tvsTokenVerify(new TVSWrapBridge.TVSWrapCallback() {
            @Override
            public void onError(int errorCode) {
                // An error is handled the same as success, so the view moves on either way.
                notifyUserInfo();
            }

            @Override
            public void onSuccess(Object o) {
                notifyUserInfo();
            }
        });
    }

    private void notifyUserInfo() {
        if (!isAttachView()) {
            return;
        }
        // When the view supplies a Handler, completion runs on that handler's thread. Otherwise it
        // runs directly on whatever thread the SDK callback used.
        Handler handler = mView.getHandler();
        if (handler != null) {
            handler.post(() -> {
                // This second check is needed because the view can detach between posting and
                // running.
                if (isAttachView()) {
                    mView.getUserInfoCompleted();
                }
            });
        } else {
            mView.getUserInfoCompleted();
        }
    }

    /**
     * 让应用资源使用系统当前语言，然后通知界面。
     */
    @Override
    public void initLanugage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        // This changes the application Resources' Configuration object in place, so every later
        // lookup through these resources uses the default locale.
        configuration.setLocale(Locale.getDefault());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        if (isAttachView()) {
            mView.updateLanguageCompleted();
        }
    }
}
