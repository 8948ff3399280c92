/*
 * Inflates dialog_ubt_sub_title and wires both buttons in the constructor, so the listener, texts
 * and colours may be set in any order, before or after show. The listener is read at click time,
 * so replacing it later takes effect. btnLeft and divider are package-visible so that the subclass
 * in this package can hide them.
 */
package com.alderen.alpha1.flyingpig.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alderen.alpha1.flyingpig.R;

/**
 * 标题 + 副标题 + 左右按钮的弹窗。点任一按钮先关闭弹窗再回调。
 */
public class UBTSubTitleDialog extends Dialog {
    private final TextView tvTips;
    private final TextView tvSubTips;
    final TextView btnLeft;
    private final TextView btnRight;
    final View divider;
    /**
     * Optional; while null, a click only closes the dialog.
     */
    private OnUbtDialogClickLinsenter listener;

    public interface OnUbtDialogClickLinsenter {
        void onRightButtonClick(View view);

        void onLeftButtonClick(View view);
    }

    public UBTSubTitleDialog(Context context) {
        super(context, R.style.NewAlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ubt_sub_title, null);
        setContentView(view);
        tvTips = view.findViewById(R.id.core_sub_dialog_tips);
        tvSubTips = view.findViewById(R.id.core_sub_dialog_sub_tips);
        btnLeft = view.findViewById(R.id.core_sub_dialog_left);
        btnRight = view.findViewById(R.id.core_sub_dialog_right);
        divider = view.findViewById(R.id.core_sub_dialog_divider);
        btnLeft.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so a callback that opens another
            // dialog is not undone by this dismiss.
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

    public void setSubTips(String subTips) {
        tvSubTips.setText(subTips);
        // Null or empty text hides the view with GONE so the layout closes the gap; any other text
        // shows it.
        tvSubTips.setVisibility(TextUtils.isEmpty(subTips) ? View.GONE : View.VISIBLE);
    }

    public void setSubTipColor(int color) {
        tvSubTips.setTextColor(color);
    }

    public void setSubTipGravity(int gravity) {
        tvSubTips.setGravity(gravity);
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

    /** 只保留右侧按钮 */
    public void setOnlyOneButton() {
        // The divider is hidden along with the left button so the two stay in step, as in
        // UBTBaseDialog.setLeftBtnShow.
        btnLeft.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    public void setOnUbtDialogClickLinsenter(OnUbtDialogClickLinsenter listener) {
        this.listener = listener;
    }
}
