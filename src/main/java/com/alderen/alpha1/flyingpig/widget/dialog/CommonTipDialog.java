/*
 * A tip dialog whose close icon and OK button share one handler: it cancels the dialog, then calls
 * the optional closeCallback. Setters return this, so they can be chained before doShow. doShow
 * will not show over an Activity that is finishing or destroyed, and will not show the dialog
 * twice.
 */
package com.alderen.alpha1.flyingpig.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.alderen.alpha1.flyingpig.R;

/**
 * 一句提示、“我知道了”和右上角关闭按钮的弹窗，两个按钮都关闭它并回调；关闭按钮可隐藏，隐藏时弹窗不能被返回键或点外部关闭。
 */
public class CommonTipDialog extends Dialog {
    private final TextView tvTip;
    private final View closeView;
    private View.OnClickListener closeCallback;
    private final Context mContext;

    public CommonTipDialog(Context context) {
        super(context, R.style.NewAlertDialogStyle);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_tip, null);
        setContentView(view);
        tvTip = view.findViewById(R.id.core_tip_dialog_tip);
        closeView = view.findViewById(R.id.core_tip_dialog_close);
        View.OnClickListener close = v -> {
            // cancel() rather than dismiss(), so any OnCancelListener also fires; the callback
            // runs after that, once the dialog is already closing.
            cancel();
            if (closeCallback != null) {
                closeCallback.onClick(v);
            }
        };
        closeView.setOnClickListener(close);
        // with the close button hidden this is the only way on
        view.findViewById(R.id.core_tip_dialog_ok).setOnClickListener(close);
    }

    public CommonTipDialog setTip(@StringRes int tipRes) {
        tvTip.setText(tipRes);
        return this;
    }

    /** cancel 为 true 时显示关闭按钮，可取消 */
    public CommonTipDialog setcancel(boolean cancel) {
        // GONE rather than INVISIBLE, so the hidden close button takes no layout space.
        closeView.setVisibility(cancel ? View.VISIBLE : View.GONE);
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CommonTipDialog setCloseCallback(View.OnClickListener closeCallback) {
        this.closeCallback = closeCallback;
        return this;
    }

    /** 界面仍在且弹窗未显示时显示 */
    public void doShow() {
        // The check applies only when the dialog was built with an Activity context; any other
        // context goes straight on to the isShowing test.
        if (mContext instanceof Activity
                && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        // The isShowing guard makes repeated doShow calls harmless.
        if (!isShowing()) {
            show();
        }
    }
}
