/*
 * setSize must come before initializeObjects, because it is the only place center is computed and
 * center is null until then. The default colour can be replaced with setColor.
 */
package com.alderen.alpha1.flyingpig.widget.loading;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

/**
 * 加载动画的基类：宿主给出尺寸后依次调用 initializeObjects、setUpAnimation，
 * 每帧由 invalidateListener 通知宿主重绘，宿主在 onDraw 里调用 draw。
 */
public abstract class LoaderView {
    protected int color;
    protected int width;
    protected int height;
    protected PointF center;
    protected InvalidateListener invalidateListener;

    public LoaderView() {
        this.color = Color.parseColor("#239FED");
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Integer sizes are halved in floating point, so a 101×50 size centres at (50.5, 25.0).
        this.center = new PointF(width / 2.0f, height / 2.0f);
    }

    public abstract void initializeObjects();

    public abstract void setUpAnimation();

    public abstract void draw(Canvas canvas);
}
