/*
 * Builds Dialogs around a caller's content view without showing them. Each public factory only
 * picks a style, a gravity and a window size, then delegates to create. getCenterDialog and
 * getMenuDialog pass identical arguments, so they produce the same kind of dialog.
 */
package com.alderen.alpha1.flyingpig.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alderen.alpha1.flyingpig.R;

/**
 * 用给定的内容 View 创建弹窗（不自动显示）：居中、底部或全屏。
 */
public class DialogUtil {

    /** 居中弹窗，宽度随内容 */
    public static Dialog getCenterDialog(Activity activity, View contentView) {
        return create(activity, contentView, R.style.NewAlertDialogStyle, Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 居中的菜单式弹窗（提示加一个按钮等） */
    public static Dialog getMenuDialog(Activity activity, View contentView) {
        return create(activity, contentView, R.style.NewAlertDialogStyle, Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 底部弹出，占满宽度 */
    public static Dialog getMenuDialogFromBottom(Activity activity, View contentView) {
        // MATCH_PARENT width with bottom gravity gives a full-width sheet whose height follows its
        // content.
        return create(activity, contentView, R.style.CoreBottomDialogStyle, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 全屏弹窗 */
    public static Dialog getFullScreenDialog(Activity activity, View contentView) {
        return create(activity, contentView, R.style.CoreFullScreenDialogStyle, Gravity.CENTER,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The content view is set first. The window's layout params are then fetched, changed and
     * written back with setAttributes to apply gravity and size. When getWindow returns null, the
     * dialog keeps its style's defaults.
     */
    private static Dialog create(Activity activity, View contentView, int style, int gravity, int width, int height) {
        Dialog dialog = new Dialog(activity, style);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
        }
        return dialog;
    }
}
