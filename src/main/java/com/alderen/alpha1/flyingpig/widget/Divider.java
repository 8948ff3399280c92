/*
 * RecyclerView item decoration that reserves mHeight pixels after each item, below it or to its
 * right, and paints the drawable into that gap.
 */
package com.alderen.alpha1.flyingpig.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分割线：在每个条目之后画一条 drawable，粗细为 height（像素）。
 * orientation 取 LinearLayoutManager.HORIZONTAL(0) / VERTICAL(1)。
 */
public class Divider extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mOrientation;
    /**
     * Thickness in pixels, 1 until setHeight is called. getItemOffsets and onDraw both read it, so
     * it must be set before layout to keep the gap and the painted band in step.
     */
    private int mHeight = 1;

    public Divider(Drawable divider, int orientation) {
        mDivider = divider;
        mOrientation = orientation;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The band starts at the child's bottom edge and fills the reserved offset. It
                // spans the parent's width minus its padding. The last visible item also gets one.
                int top = child.getBottom();
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight);
            } else {
                int left = child.getRight();
                // Horizontal case: the band starts at the child's right edge and spans the
                // parent's padded height.
                mDivider.setBounds(left, parent.getPaddingTop(), left + mHeight, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
