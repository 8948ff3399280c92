// Stands in for com.ubtech.utilcode.utils.ToastUtils of the maker's util library (a fork of AndroidUtilCode,
// not served by any registry): shows real toasts with the context kept by Utils, on the main thread.
package com.ubtech.utilcode.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

public final class ToastUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShortToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(@StringRes int resId) {
        show(Utils.getContext().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getContext(), text, duration).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Utils.getContext(), text, duration).show();
                }
            });
        }
    }
}
