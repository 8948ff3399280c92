/*
 * A Scroller that ignores any requested duration: both startScroll overloads animate over
 * mDuration, which is 1000 ms unless changed with setmDuration.
 */
package com.alderen.alpha1.flyingpig.widget.loopviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的 Scroller，用于放慢 ViewPager 的自动翻页。
 */
public class SpeedScroller extends Scroller {
    private int mDuration = 1000;

    public SpeedScroller(Context context) {
        super(context);
    }

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setmDuration(int duration) {
        // A new value only affects scrolls started after this call.
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped, so a caller asking for a quick scroll still gets
        // mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
