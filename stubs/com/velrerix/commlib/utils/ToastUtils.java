// Stands in for com.velrerix.commlib.utils.ToastUtils of the maker's common library (not served by any
// registry): real toasts with the given context.
package com.velrerix.commlib.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
