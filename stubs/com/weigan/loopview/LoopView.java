// Stands in for com.weigan.loopview.LoopView of weigan's LoopView (not served by any registry): a wheel
// picker. It draws its items around a centre row (looping by default), scrolls and flings with the finger,
// snaps to a row and then tells its OnItemSelectedListener the selected index.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_COUNT = 7;
    private static final float LINE_SPACING = 2.0f;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final OverScroller mScroller;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    private List<String> mItems = new ArrayList<>();
    private boolean mLoop = true;
    private OnItemSelectedListener mListener;
    /** Scroll position in pixels: row index times item height. */
    private int mScrollPx;
    private int mSelectedItem;
    private int mInitPosition;
    private float mLastY;
    /** A fling or snap animation is running; when it ends the wheel snaps and selects. */
    private boolean mSettling;
    private VelocityTracker mVelocityTracker;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mCenterPaint.setColor(0xff313131);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setColor(0xffafafaf);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xffc5c5c5);
        setTextSize(16);
    }

    /** The rows to pick from; the selection moves to the initial position (the first row by default). */
    public void setItems(List<String> items) {
        mItems = items != null ? new ArrayList<>(items) : new ArrayList<String>();
        mScroller.forceFinished(true);
        mSettling = false;
        mScrollPx = 0;
        mSelectedItem = 0;
        setCurrentPosition(mInitPosition);
        requestLayout();
        invalidate();
    }

    /** Row selected before the user scrolls, now and after the next setItems. */
    public void setInitPosition(int initPosition) {
        mInitPosition = initPosition;
        setCurrentPosition(initPosition);
    }

    /** Selects the row without telling the listener. */
    public void setCurrentPosition(int position) {
        if (mItems.isEmpty() || position < 0 || position >= mItems.size()) {
            return;
        }
        mScroller.forceFinished(true);
        mSettling = false;
        mScrollPx = position * itemHeight();
        mSelectedItem = position;
        invalidate();
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** Stops the wheel at its first and last row instead of looping. */
    public void setNotLoop() {
        mLoop = false;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(px);
        mOuterPaint.setTextSize(px);
        mScrollPx = mSelectedItem * itemHeight();
        requestLayout();
        invalidate();
    }

    private int itemHeight() {
        return Math.max(1, Math.round(mCenterPaint.getTextSize() * LINE_SPACING));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(itemHeight() * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Rows are drawn flat and evenly spaced, with one paint inside the centre band and another
     * outside it; weigan's LoopView instead draws its rows curved, as if on a turning cylinder, so
     * they shrink and squeeze toward the top and bottom edges.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mItems.size();
        if (count == 0) {
            return;
        }
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);

        int firstRow = Math.floorDiv(mScrollPx, itemHeight);
        int shift = mScrollPx - firstRow * itemHeight;
        int half = getHeight() / itemHeight / 2 + 1;
        for (int i = -half; i <= half + 1; i++) {
            int row = firstRow + i;
            int index = mLoop ? Math.floorMod(row, count) : row;
            if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight - shift;
            Paint paint = Math.abs(rowCenter - centerY) < itemHeight / 2f ? mCenterPaint : mOuterPaint;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = rowCenter - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(mItems.get(index), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mSettling = false;
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(mScrollPx + Math.round(mLastY - event.getY()));
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    int min = mLoop ? Integer.MIN_VALUE / 2 : 0;
                    int max = mLoop ? Integer.MAX_VALUE / 2 : (mItems.size() - 1) * itemHeight();
                    mScroller.fling(0, mScrollPx, 0, -velocity, 0, 0, min, max);
                    mSettling = true;
                    postInvalidateOnAnimation();
                } else {
                    snap();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (mSettling) {
            mSettling = false;
            snap();
        }
    }

    private void scrollTo(int scrollPx) {
        if (!mLoop) {
            scrollPx = Math.max(0, Math.min(scrollPx, (mItems.size() - 1) * itemHeight()));
        }
        mScrollPx = scrollPx;
        invalidate();
    }

    /** Moves to the nearest row; once there, selects it and tells the listener. */
    private void snap() {
        int itemHeight = itemHeight();
        int row = Math.round(mScrollPx / (float) itemHeight);
        int target = row * itemHeight;
        if (target != mScrollPx) {
            mScroller.startScroll(0, mScrollPx, 0, target - mScrollPx, 200);
            mSettling = true;
            postInvalidateOnAnimation();
            return;
        }
        int count = mItems.size();
        mSelectedItem = mLoop ? Math.floorMod(row, count) : Math.max(0, Math.min(row, count - 1));
        if (mListener != null) {
            mListener.onItemSelected(mSelectedItem);
        }
    }
}
