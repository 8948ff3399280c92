package com.alderen.alpha1.flyingpig.widget.loading;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base class for loader shapes. It holds one anti-aliased Paint that the setters change in place,
 * so each change affects every later draw.
 */
public abstract class GraphicObject {
    protected Paint paint = new Paint();

    public GraphicObject() {
        paint.setAntiAlias(true);
    }

    /**
     * Set color to paint
     *
     * @param color
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * Set alpha to paint
     *
     * @param a
     */
    public void setAlpha(int a) {
        paint.setAlpha(a);
    }

    /**
     * Set width to paint
     *
     * @param width
     */
    public void setWidth(float width) {
        // The stroke width only matters when the style draws strokes.
        paint.setStrokeWidth(width);
    }

    /**
     * set style to paint
     *
     * @param style
     */
    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    /**
     * Draw this object to canvas
     */
    public abstract void draw(Canvas canvas);
}
