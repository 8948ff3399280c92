/*
 * Builds a horizontal row in code: an EditText that takes the remaining width and a text toggle on
 * the right. The toggle flips mVisible through setPwdVisible, which swaps the input type between
 * the visible and hidden password variants, keeps the cursor at the end and changes the toggle
 * label. The constructor calls it once so the field starts hidden.
 */
package com.alderen.alpha1.flyingpig.common.widget.pwd;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alderen.alpha1.flyingpig.R;

/**
 * 密码输入框，右侧按钮切换明文/密文。
 */
public class UbtPasswordEditText extends LinearLayout {
    private final EditText mEditText;
    private final TextView mToggle;
    private boolean mVisible;

    public UbtPasswordEditText(Context context) {
        this(context, null);
    }

    public UbtPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setHint(R.string.core_wifi_pwd_hint);
        addView(mEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mToggle = new TextView(context);
        // 12dp is converted to pixels for the screen density; the vertical padding is half of
        // that.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mToggle.setPadding(pad, pad / 2, pad, pad / 2);
        mToggle.setOnClickListener(v -> setPwdVisible(!mVisible));
        addView(mToggle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPwdVisible(false);
    }

    private void setPwdVisible(boolean visible) {
        mVisible = visible;
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // The cursor is put back at the end after the input type changes, so typing continues
        // after the existing text.
        mEditText.setSelection(mEditText.getText().length());
        // The label names the action, so a visible password shows the hide text.
        mToggle.setText(visible ? R.string.core_pwd_hide : R.string.core_pwd_show);
    }

    public String getPwd() {
        return mEditText.getText().toString();
    }

    public void setPwd(String pwd) {
        // Null is stored as empty text, so getPwd never returns null.
        mEditText.setText(pwd == null ? "" : pwd);
        mEditText.setSelection(mEditText.getText().length());
    }
}
