/*
 * Opens the system app-details settings screen for this app's own package, where its permissions
 * can be changed, and getInstance makes a new helper on every call.
 */
package com.alderen.baselib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到本应用的权限（应用详情）设置页
 */
public class PermissionPageUtils {
    private final Context mContext;

    private PermissionPageUtils(Context context) {
        mContext = context;
    }

    public static PermissionPageUtils getInstance(Context context) {
        return new PermissionPageUtils(context);
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI built from this app's package name picks which app's details page opens.
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        // NEW_TASK is needed when the Context is not an Activity, such as the Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
