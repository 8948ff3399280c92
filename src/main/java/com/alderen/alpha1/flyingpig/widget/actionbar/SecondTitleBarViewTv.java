/*
 * Inflates layout_second_title_bar into this RelativeLayout and keeps its four children in fields;
 * every later setter forwards to one of them. All constructors chain to the three-argument one, so
 * the fields are filled before any setter can run.
 */
package com.alderen.alpha1.flyingpig.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.alderen.alpha1.flyingpig.R;

/**
 * 二级标题栏：左侧返回图标、居中标题、右侧文字按钮（设置文字后显示）。
 */
public class SecondTitleBarViewTv extends RelativeLayout {
    protected ImageView ivLeft;
    protected TextView tvTitle;
    protected TextView tvRight;
    public ImageView ivRight;

    public SecondTitleBarViewTv(Context context) {
        this(context, null);
    }

    public SecondTitleBarViewTv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondTitleBarViewTv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views become children of this bar, and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_second_title_bar, this, true);
        ivLeft = findViewById(R.id.core_title_iv_left);
        tvTitle = findViewById(R.id.core_title_tv_center);
        tvRight = findViewById(R.id.core_title_tv_right);
        ivRight = findViewById(R.id.core_title_iv_right);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setTitleText(@StringRes int titleRes) {
        tvTitle.setText(titleRes);
    }

    public TextView getCenterTitle() {
        return tvTitle;
    }

    public ImageView getIvleft() {
        return ivLeft;
    }

    public void setIvLeft(int resId) {
        ivLeft.setImageResource(resId);
    }

    public void setLeftOnclickListener(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setTvRightName(String name) {
        // Visibility is set whatever the value is, so null or empty text still shows tvRight, just
        // with no text in it.
        tvRight.setText(name);
        tvRight.setVisibility(VISIBLE);
    }

    public void setTvRightColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setRightOnclickListener(View.OnClickListener listener) {
        // One listener serves both right-hand controls, so whichever of tvRight or ivRight the
        // caller shows gets the same handler.
        tvRight.setOnClickListener(listener);
        ivRight.setOnClickListener(listener);
    }
}
