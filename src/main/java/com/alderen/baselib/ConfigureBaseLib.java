/*
 * A lazily created singleton holding the Application and an environment flag; getApplication
 * returns null until init has run.
 */
package com.alderen.baselib;

import android.app.Application;

/**
 * baselib 初始化：保存应用的 Application，供 SPUtils、蓝牙等无参 getInstance() 的类取得 Context
 */
public class ConfigureBaseLib {
    private static volatile ConfigureBaseLib instance;
    private Application mApplication;
    private boolean mIsIssueEnv;

    private ConfigureBaseLib() {
    }

    public static ConfigureBaseLib getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built instance, and the second check stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (ConfigureBaseLib.class) {
                if (instance == null) {
                    instance = new ConfigureBaseLib();
                }
            }
        }
        return instance;
    }

    /**
     * @param application 应用
     * @param isIssueEnv  是否发布环境
     */
    public void init(Application application, boolean isIssueEnv) {
        mApplication = application;
        mIsIssueEnv = isIssueEnv;
    }

    public Application getApplication() {
        return mApplication;
    }

    public boolean isIssueEnv() {
        return mIsIssueEnv;
    }
}
