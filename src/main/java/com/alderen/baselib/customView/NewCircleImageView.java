/*
 * Clips the normal image drawing to a circle centred in the view, so any drawable or scale type
 * appears round.
 */
package com.alderen.baselib.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形图片：按宽高较小者为直径裁成圆
 */
public class NewCircleImageView extends AppCompatImageView {
    private final Path mPath = new Path();

    public NewCircleImageView(Context context) {
        super(context);
    }

    public NewCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 120×80 view gives radius 40 centred at (60, 40), which cuts equal strips
        // off the left and right.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // One Path is reused on every frame and reset first, so circles from earlier sizes do not
        // pile up.
        mPath.reset();
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Saving before the clip and restoring to that count keeps the clip from affecting later
        // drawing on the same canvas.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
