/*
 * LinearLayout that can block every touch on its children through setChildClickable(false).
 */
package com.alderen.alpha1.flyingpig.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可整体禁用子 View 点击的 LinearLayout：setChildClickable(false) 后拦截所有触摸。
 */
public class ChildClickableLinearLayout extends LinearLayout {
    private boolean childClickable = true;

    public ChildClickableLinearLayout(Context context) {
        super(context);
    }

    public ChildClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildClickableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildClickable(boolean clickable) {
        childClickable = clickable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, intercepting every event means no child ever receives a touch.
        return !childClickable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, returning true consumes the touches here, so they also do not reach views
        // behind this layout.
        return !childClickable || super.onTouchEvent(event);
    }
}
