/*
 * Animates a loading spinner made of five circles that each orbit the view centre, with start
 * times 100 ms apart so they trail one behind another. initializeObjects() places every circle at
 * the top of the view with shrinking radii. setUpAnimation() starts one endless 0–360 degree
 * animator per circle, which writes its angle into rotates and asks for a redraw. draw() rotates
 * the canvas by each circle's own angle before drawing it.
 */
package com.alderen.alpha1.flyingpig.widget.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

public class FishSpinner extends LoaderView {
    private int numberOfCircle = 5;
    private Circle[] circles;
    /**
     * Sized from numberOfCircle when the object is built, so changing the count later would leave
     * this array at five entries.
     */
    private float[] rotates = new float[numberOfCircle];

    @Override
    public void initializeObjects() {
        // Base radius is a tenth of the smaller side, e.g. 200x300 gives 20.
        float cricleRadius = Math.min(width, height) / 10f;
        circles = new Circle[numberOfCircle];
        for (int i = 0; i < numberOfCircle;i++) {
            try {
                circles[i] = new Circle();
                // Circles start centred horizontally at y equal to the radius, which puts them
                // just touching the top edge before rotation.
                circles[i].setCenter(center.x, cricleRadius);
                circles[i].setColor(color);
                // Radii shrink by a sixth of the base each step; for base 20 this gives 20, 16.67,
                // 13.33, 10 and 6.67.
                circles[i].setRadius(cricleRadius - (i * cricleRadius / 6));
            } catch(Exception ignore) {

            }
        }
    }

    @Override
    public void setUpAnimation() {
        for (int i = 0; i < numberOfCircle; i++) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 360);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setDuration(1000);
            // Start delays of 0, 100, 200, 300 and 400 ms make the smaller circles lag the first
            // one.
            valueAnimator.setStartDelay(i*100);
            final int index = i;
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rotates[index] = (float)animation.getAnimatedValue();
                    if(invalidateListener != null)
                        invalidateListener.reDraw();
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for(int i = 0; i < numberOfCircle; i++) {
            // Save and restore keep each circle's rotation from adding up onto the next one.
            canvas.save();
            try{
            canvas.rotate(rotates[i], center.x, center.y);
            circles[i].draw(canvas);
            } catch(Exception ignore) {}
            canvas.restore();
        }
    }
}
