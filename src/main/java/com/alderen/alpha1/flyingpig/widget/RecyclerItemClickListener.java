/*
 * Turns a single tap on a RecyclerView row into an onItemClick call carrying the row View and its
 * adapter position.
 */
package com.alderen.alpha1.flyingpig.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目单击：addOnItemTouchListener 后，点到条目时回调 onItemClick(条目 View, 适配器位置)。
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the up event of a tap, which is the
                // click signal used below.
                return true;
            }
        });
    }

    protected abstract void onItemClick(View view, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && mGestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            // Rows with no adapter position, for example during a layout change, are not reported.
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(child, position);
            }
        }
        // Events are never claimed, so the list still scrolls and rows still get their own
        // touches.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
