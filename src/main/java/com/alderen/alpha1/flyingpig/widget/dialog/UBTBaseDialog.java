/*
 * Calling setSubTips(null) in the constructor hides the sub-tip view through its empty check.
 * setLeftBtnShow moves the left button and its divider together, and unlike setOnlyOneButton it
 * can show them again.
 */
package com.alderen.alpha1.flyingpig.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * 一句提示加左右按钮的弹窗（左按钮可隐藏）：不带副标题的 UBTSubTitleDialog。点任一按钮先关闭弹窗再回调。
 */
public class UBTBaseDialog extends UBTSubTitleDialog {

    public interface OnUbtDialogClickLinsenter extends UBTSubTitleDialog.OnUbtDialogClickLinsenter {
    }

    public UBTBaseDialog(Context context) {
        super(context);
        setSubTips(null);
    }

    public void setLeftBtnShow(boolean show) {
        btnLeft.setVisibility(show ? View.VISIBLE : View.GONE);
        divider.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
