/*
 * Context helpers. getVerName reads the package's version name and returns an empty string for a
 * null context, a missing name or a failed lookup. isContextExisted tells whether a context may
 * still back UI.
 */
package com.alderen.alpha1.flyingpig.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Context 相关工具。
 */
public class ContextUtils {

    /** 应用的版本名，取不到时返回空串 */
    public static String getVerName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Context 仍可用于显示界面：界面未结束、未销毁 */
    public static boolean isContextExisted(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A wrapper around an Activity, such as a themed context, is unwrapped one level and
        // checked again. Any other non-Activity context, such as the Application, counts as
        // usable.
        if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() instanceof Activity) {
            return isContextExisted(((ContextWrapper) context).getBaseContext());
        }
        return true;
    }
}
