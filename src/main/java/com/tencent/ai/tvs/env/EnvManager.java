/*
 * Keeps the current login environment in memory, defaulting to FORMAL, and persists it by name in
 * its own preferences file. init loads a stored value and falls back to FORMAL on an unknown name.
 * setEnv ignores null or unchanged values; otherwise it stores the new value and then notifies
 * each listener with the old and new environment. Calling setEnv before init still changes and
 * announces the environment but does not persist it.
 */
package com.tencent.ai.tvs.env;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登录环境管理：保存所选环境，切换时通知监听者
 */
public class EnvManager {
    private static final String SP_NAME = "dm_core_env";
    private static final String KEY_ENV = "login_env";
    private static final String USER_CENTER_BASE_URL = "https://ddsdk.html5.qq.com";

    private static final EnvManager instance = new EnvManager();

    /**
     * A copy-on-write list lets listeners be added during a notification loop without a
     * ConcurrentModificationException.
     */
    private final List<EnvChangedListener> listeners = new CopyOnWriteArrayList<>();
    private SharedPreferences prefs;
    private ELoginEnv env = ELoginEnv.FORMAL;

    public static EnvManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_ENV, null);
        if (stored != null) {
            try {
                env = ELoginEnv.valueOf(stored);
            } catch (IllegalArgumentException e) {
                env = ELoginEnv.FORMAL;
            }
        }
    }

    public ELoginEnv getEnv() {
        return env;
    }

    public void setEnv(ELoginEnv newEnv) {
        if (newEnv == null || newEnv == env) {
            return;
        }
        ELoginEnv previous = env;
        // env changes before the listeners run, so getEnv called inside a listener already returns
        // the new value.
        env = newEnv;
        if (prefs != null) {
            prefs.edit().putString(KEY_ENV, newEnv.name()).apply();
        }
        for (EnvChangedListener listener : listeners) {
            listener.onEnvChanged(previous, newEnv);
        }
    }

    public void addEnvChangedListener(EnvChangedListener listener) {
        listeners.add(listener);
    }

    /** 用户中心页面的根地址 */
    public String getUserCenterBaseUrl() {
        // Every environment gets this same URL.
        return USER_CENTER_BASE_URL;
    }

    public interface EnvChangedListener {
        void onEnvChanged(ELoginEnv previous, ELoginEnv now);
    }
}
