// Stands in for com.velrerix.commlib.utils.ContextUtils of the maker's common library (not served by any
// registry): the app's version name from the PackageManager.
package com.velrerix.commlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ContextUtils {

    private ContextUtils() {
    }

    /** versionName of the context's package; "" when it can't be read. */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
