/*
 * Stores and reads an IBinder in a Bundle under a key, choosing the method by platform version.
 * From API level 18 it uses the Bundle's own binder methods, and below that the androidx
 * BundleCompat helpers. If the helper class cannot be loaded, the NoClassDefFoundError is logged
 * and thrown again, so the caller still sees the failure.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.BundleCompat;

import com.calrorex.log.Logger;
import com.calrorex.log.LoggerManager;

public final class BundleBinderCompat {

    private static final Logger LOG = LoggerManager.getLogger("BundleCompatWrapper");

    private BundleBinderCompat() {
    }

    /**
     * 放置Binder到Bundle中
     */
    public static void putBinderCompat(Bundle bundle, String key, IBinder binder) {
        // API level 18 is the first release in which Bundle has putBinder and getBinder.
        if (Build.VERSION.SDK_INT >= 18) {
            bundle.putBinder(key, binder);
        } else {
            try {
                BundleCompat.putBinder(bundle, key, binder);
            } catch (NoClassDefFoundError e) {
                LOG.error("Your android version < 4.3, " +
                        "you MUST add 'com.android.support:appcompat-v7:x.y.z' gradle dependency.");
                throw e;
            }
        }
    }

    /**
     * 从Bundle中取出Binder
     */
    public static IBinder getBinderCompat(Bundle bundle, String key) {
        if (Build.VERSION.SDK_INT >= 18) {
            return bundle.getBinder(key);
        } else {
            try {
                return BundleCompat.getBinder(bundle, key);
            } catch (NoClassDefFoundError e) {
                LOG.error("Your android version < 4.3, " +
                        "you MUST add 'com.android.support:appcompat-v7:x.y.z' gradle dependency.");
                throw e;
            }
        }
    }
}
