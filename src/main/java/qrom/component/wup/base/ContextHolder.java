/*
 * Keeps one process-wide Context in a volatile static. If nothing was set, it falls back to a
 * reflective lookup of the current Application.
 */
package qrom.component.wup.base;

import android.content.Context;

/**
 * 持有应用的Context
 */
public class ContextHolder {
    private static volatile Context sAppContext;

    public static void setApplicationContext(Context context) {
        if (context != null) {
            // The application context is stored when the given context provides one. Null input is
            // ignored and keeps any earlier value.
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getApplicationContext() {
        return sAppContext;
    }

    /**
     * 未设置时从ActivityThread取当前Application
     */
    public static Context getApplicationContextForSure() {
        if (sAppContext == null) {
            try {
                // If this reflective call returns null, nothing is stored and null is returned. A
                // thrown error becomes IllegalStateException.
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                setApplicationContext((Context) app);
            } catch (Exception e) {
                throw new IllegalStateException("no application context", e);
            }
        }
        return sAppContext;
    }
}
