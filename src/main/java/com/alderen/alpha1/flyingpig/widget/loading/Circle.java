/*
 * getCenter hands out the live PointF, so changing it moves the circle without a call to
 * setCenter. The radius stays 0 until setRadius is called.
 */
package com.alderen.alpha1.flyingpig.widget.loading;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * 圆形图元：圆心加半径，用 GraphicObject 的画笔绘制。
 */
public class Circle extends GraphicObject {
    private PointF center = new PointF();
    private float radius;

    public void setCenter(float x, float y) {
        center.set(x, y);
    }

    public PointF getCenter() {
        return center;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(center.x, center.y, radius, paint);
    }
}
