/*
 * Builds and shows a message dialog with a cancel button and a confirm button, using a chained
 * builder style. The constructor only captures the default display, and builder() must run before
 * any other method because it inflates the layout, looks up the views and creates the Dialog. The
 * setters fill in text and listeners and return this for chaining, and show() then displays the
 * dialog. Every button handler runs the caller's listener first and then dismisses the dialog, so
 * callers never need to close it themselves.
 */
package com.alderen.alpha1.flyingpig.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.alderen.alpha1.flyingpig.R;

/**
 * 通用提示框（消息 + 取消/确定按钮）
 */
public class UbtDialog {
    /**
     * Stored so that builder() can inflate the layout later; the constructor itself creates no
     * views.
     */
    private Context context;
    private Dialog dialog;
    private TextView btn_pos, btn_neg;
    private TextView txt_msg;
    /**
     * Default display captured at construction; builder() sizes the dialog from its width.
     */
    private Display display;
    private LinearLayout lLayout_bg;

    /**
     * Only resolves the window service and display, so every setter and show() still need
     * builder() to have run.
     */
    public UbtDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public UbtDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.ll_dialog_root);
        txt_msg = (TextView) view.findViewById(R.id.tv_dialog_msg);
        btn_neg = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        btn_pos = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.NewAlertDialogStyle);
        dialog.setContentView(view);
        // The root layout gets 72% of the display width and wraps its height, e.g. a 1080 px wide
        // display gives (int) 777.6 = 777 px.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.72), ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public UbtDialog setMsg(String msg) {
        // Requires builder() first, since txt_msg stays null until then.
        txt_msg.setText(msg);
        return this;
    }

    public UbtDialog setMsg(@StringRes int msgId){
        txt_msg.setText(msgId);
        return this;
    }

    public UbtDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 确定键监听器
     *
     * @param listener
     */
    public UbtDialog setPositiveButton(@StringRes int rStringID,
                                       final View.OnClickListener listener) {
        btn_pos.setText(rStringID);
        // The caller's listener is called before the dismiss, so it must be non-null or the click
        // will throw before the dialog closes.
        btn_pos.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        return this;
    }

    /**
     * 确定键监听器
     *
     * @param listener
     */
    public UbtDialog setPositiveButton(String msg,
                                       final View.OnClickListener listener) {
        btn_pos.setText(msg);
        btn_pos.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        return this;
    }

    /**
     * 确定键监听器
     *
     * @param listener
     */
    public UbtDialog setPositiveButton(final View.OnClickListener listener) {
        // Keeps whatever confirm text the layout defines and only replaces the click behaviour.
        btn_pos.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        return this;
    }

    /**
     * 取消键监听器
     *
     * @param listener
     */
    public UbtDialog setNegativeButton(String msg,
                                       final View.OnClickListener listener) {
        btn_neg.setText(msg);
        btn_neg.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        return this;
    }

    /**
     * 取消键监听器
     *
     * @param listener
     */
    public UbtDialog setNegativeButton(@StringRes int rStringID,
                                       final View.OnClickListener listener) {
        btn_neg.setText(rStringID);
        btn_neg.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        return this;
    }

    /**
     * 取消键监听器
     *
     * @param listener
     */
    public UbtDialog setNegativeButton(final View.OnClickListener listener) {
        // Same as the other negative overloads, but the cancel label from the layout is left as it
        // is.
        btn_neg.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        return this;
    }


    /**
     * Reads the Dialog created by builder(), so calling this earlier fails.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The null check lets dismiss() run safely even if builder() was never called.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
