/*
 * Implements every Activity lifecycle callback with an empty body, so registering it changes
 * nothing about how activities behave; any per-activity tracking would go into these methods.
 */
package com.alderen.alpha1.flyingpig.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用启动时登记的界面生命周期回调，各回调不做事。
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
