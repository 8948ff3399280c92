// Stands in for com.ubtech.utilcode.utils.Utils of the maker's util library (a fork of AndroidUtilCode,
// not served by any registry): keeps the application context for the other utils.
package com.ubtech.utilcode.utils;

import android.app.Application;
import android.content.Context;

public final class Utils {

    private static Context sContext;

    private Utils() {
    }

    /** Keeps the application context; the other utils of this package read it. */
    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    /** The context given to {@link #init}; throws when init was never called. */
    public static Context getContext() {
        if (sContext == null) {
            throw new NullPointerException("Utils.init(Application) was not called");
        }
        return sContext;
    }
}
