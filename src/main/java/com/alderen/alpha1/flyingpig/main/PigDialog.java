/*
 * Base dialog that stretches its window to the screen width minus a horizontal margin on each
 * side. Each constructor stores the context first and then calls setDialogWidth, which reads that
 * field, so the order must be kept.
 */
package com.alderen.alpha1.flyingpig.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.utils.ContextUtils;

public class PigDialog extends Dialog {
    protected Context mContext;

    public PigDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        setDialogWidth();
    }

    public PigDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        setDialogWidth();
    }

    protected PigDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        setDialogWidth();
    }

    private void setDialogWidth() {
        // Skipped when ContextUtils.isContextExisted rejects the context, leaving the window's
        // default width. Example: a 1080 px wide screen and a 40 px margin give lp.width = 1080 -
        // 80 = 1000.
        if(ContextUtils.isContextExisted(mContext)) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Screen width minus twice the margin dimension, both in pixels.
            lp.width = width - mContext.getResources().getDimensionPixelSize(R.dimen.ubt_dialog_margin_horizontal) * 2;
            getWindow().setAttributes(lp);
        }
    }
}
