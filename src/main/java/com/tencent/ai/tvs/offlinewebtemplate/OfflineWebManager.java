/*
 * Process-wide holder for the offline template setup. init stores the application context and the
 * caller's protocol channel, then reads the installed template version. Before init, the version
 * is "0", and getLocalPkgPath and reloadConfigFile throw because context is still null.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;

/**
 * 离线网页模板：本地模板目录、当前模板版本（模板config.json的versionCode）与接入方的协议通道
 */
public class OfflineWebManager {
    private static final OfflineWebManager instance = new OfflineWebManager();

    private Context context;
    private OfflineWebCallback nativeWebCallback;
    private String nativeWebVersion = "0";

    public static OfflineWebManager getInstance() {
        return instance;
    }

    public void init(Context context, OfflineWebCallback callback) {
        this.context = context.getApplicationContext();
        this.nativeWebCallback = callback;
        reloadConfigFile();
    }

    public OfflineWebCallback getNativeWebCallback() {
        return nativeWebCallback;
    }

    public String getNativeWebVersion() {
        return nativeWebVersion;
    }

    public Context getContext() {
        return context;
    }

    /** 模板解压到的目录 */
    public String getLocalPkgPath() {
        return new File(context.getFilesDir(), "nativeweb").getAbsolutePath();
    }

    /** 重新读取模板配置中的版本号，读不到时为0 */
    public void reloadConfigFile() {
        // The config lives at nativeweb/webtemplate/config.json under the app's files directory.
        File config = new File(getLocalPkgPath(), "webtemplate/config.json");
        String version = "0";
        if (config.exists()) {
            try {
                // optLong gives 0 when versionCode is missing or not numeric. So
                // {"versionCode":12} gives "12" and {} gives "0"; unreadable files or invalid JSON
                // also fall back to "0".
                version = String.valueOf(new JSONObject(new String(java.nio.file.Files.readAllBytes(config.toPath()), "UTF-8")).optLong("versionCode"));
            } catch (Exception e) {
                version = "0";
            }
        }
        nativeWebVersion = version;
    }
}
