/*
 * Produces a per-install identifier lazily. The first get reads it from private preferences,
 * generates and saves one if it is absent, and caches it in a volatile field for all later calls.
 */
package qrom.component.wup.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import qrom.component.wup.base.ContextHolder;

/**
 * 本机Wup GUID：首次使用时生成32位十六进制串并保存
 */
public class WupGuid {
    private static final String SP_NAME = "qrom_wup";
    private static final String KEY_GUID = "guid";
    private static volatile String sGuid;

    public static String get() {
        // Double-checked locking on the class means only one thread reads or generates the value,
        // and the volatile field publishes the result to other threads.
        if (sGuid == null) {
            synchronized (WupGuid.class) {
                if (sGuid == null) {
                    SharedPreferences sp = ContextHolder.getApplicationContextForSure()
                            .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                    String guid = sp.getString(KEY_GUID, null);
                    if (guid == null || guid.isEmpty()) {
                        // A random UUID without dashes is 32 hex characters. apply writes
                        // asynchronously, so the cached value is returned before the write
                        // completes.
                        guid = UUID.randomUUID().toString().replace("-", "");
                        sp.edit().putString(KEY_GUID, guid).apply();
                    }
                    sGuid = guid;
                }
            }
        }
        return sGuid;
    }
}
