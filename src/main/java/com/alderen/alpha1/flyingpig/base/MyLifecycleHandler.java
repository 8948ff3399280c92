package com.alderen.alpha1.flyingpig.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 统计处于前台（resumed）和可见（started）的界面数，供判断应用是否在前台。
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static int resumed;
    private static int paused;
    private static int started;
    private static int stopped;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++started;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stopped;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /** 有界面处于 resumed 状态 */
    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }

    /** 有界面处于 started 状态 */
    public static boolean isApplicationVisible() {
        return started > stopped;
    }
}
