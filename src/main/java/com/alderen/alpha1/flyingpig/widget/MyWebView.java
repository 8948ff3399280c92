/*
 * A WebView that remembers the raw screen Y of the latest finger lift, readable through getTounY,
 * while passing every touch on to WebView unchanged.
 */
package com.alderen.alpha1.flyingpig.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {
    /**
     * Stays 0 until the first ACTION_UP arrives.
     */
    int Y = 0;
    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {//1
            // 获取当前手指在屏幕上的所在位置
            Y = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the last stored value, not a live position.
     */
    public int getTounY() {
        return Y;
    }
}
