package com.alderen.alpha1.flyingpig.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alderen.alpha1.flyingpig.R;

/**
 * 一句提示加左右按钮的弹窗（左按钮可隐藏）。点任一按钮先关闭弹窗再回调。
 */
public class UBTBaseDialog extends Dialog {
    private final TextView tvTips;
    private final TextView btnLeft;
    private final TextView btnRight;
    private final View divider;
    private OnUbtDialogClickLinsenter listener;

    public interface OnUbtDialogClickLinsenter {
        void onLeftButtonClick(View view);

        void onRightButtonClick(View view);
    }

    public UBTBaseDialog(Context context) {
        super(context, R.style.NewAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ubt_sub_title, null);
        setContentView(view);
        tvTips = view.findViewById(R.id.core_sub_dialog_tips);
        view.findViewById(R.id.core_sub_dialog_sub_tips).setVisibility(View.GONE);
        btnLeft = view.findViewById(R.id.core_sub_dialog_left);
        btnRight = view.findViewById(R.id.core_sub_dialog_right);
        divider = view.findViewById(R.id.core_sub_dialog_divider);
        btnLeft.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onLeftButtonClick(v);
            }
        });
        btnRight.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onRightButtonClick(v);
            }
        });
    }

    public void setTips(String tips) {
        tvTips.setText(tips);
    }

    public void setLeftButtonTxt(String text) {
        btnLeft.setText(text);
    }

    public void setRightButtonTxt(String text) {
        btnRight.setText(text);
    }

    public void setRightBtnColor(int color) {
        btnRight.setTextColor(color);
    }

    public void setLeftBtnShow(boolean show) {
        btnLeft.setVisibility(show ? View.VISIBLE : View.GONE);
        divider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnUbtDialogClickLinsenter(OnUbtDialogClickLinsenter listener) {
        this.listener = listener;
    }
}
