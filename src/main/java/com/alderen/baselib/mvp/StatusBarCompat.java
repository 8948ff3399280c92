/*
 * Static helpers that change the status bar through window flags and decor-view system UI flags;
 * each one does nothing on API levels below the one its calls need.
 */
package com.alderen.baselib.mvp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色 / 文字颜色 / 透明状态栏
 */
public class StatusBarCompat {

    /**
     * 设置状态栏颜色
     */
    public static void compat(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Translucent status must be cleared and system bar backgrounds enabled, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

    /**
     * @param isFullScreen 内容是否延伸到状态栏下
     * @param isDark       状态栏文字/图标是否用深色
     */
    public static void setStatusTextColor(boolean isFullScreen, boolean isDark, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Starts from the current flags so that unrelated bits set elsewhere are kept.
            int flags = decor.getSystemUiVisibility();
            if (isFullScreen) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            } else {
                // Clearing both layout flags puts the content back below the status bar.
                flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            if (isDark) {
                // The light-status-bar flag is what gives dark icons, so isDark true sets it and
                // false clears it.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     *
     * @param hideStatusBarBackground true 时状态栏完全透明，否则半透明
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // When not hidden, the background is black at alpha 0x33, about 20% opacity.
            window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : Color.argb(0x33, 0, 0, 0));
            View decor = window.getDecorView();
            // The flags are OR-ed in, so a light-status-bar state set by setStatusTextColor
            // survives.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
