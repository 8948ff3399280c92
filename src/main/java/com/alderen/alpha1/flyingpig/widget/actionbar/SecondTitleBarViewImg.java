/*
 * Adds no behaviour of its own: each constructor chains to the three-argument one, and the parent
 * SecondTitleBarViewTv inflates the layout and looks up every child, ivRight included.
 */
package com.alderen.alpha1.flyingpig.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 二级标题栏，右侧为图标按钮 ivRight（设置图片后由调用方显示）。
 */
public class SecondTitleBarViewImg extends SecondTitleBarViewTv {

    public SecondTitleBarViewImg(Context context) {
        this(context, null);
    }

    public SecondTitleBarViewImg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondTitleBarViewImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
