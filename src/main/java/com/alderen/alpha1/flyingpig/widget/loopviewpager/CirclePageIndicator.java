/*
 * Draws one bitmap per adapter page in a horizontally centred row, using the selected bitmap at
 * mCurrentPage, and redraws whenever the bound ViewPager reports a new selection. Nothing is drawn
 * until a pager with an adapter and both bitmaps exist. Scroll and state events are only relayed
 * to mListener, while onPageSelected also moves the highlight.
 */
package com.alderen.alpha1.flyingpig.widget.loopviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

/**
 * 圆点页码指示器：每页一个点，当前页画选中图，其余画普通图。
 * 它接管 ViewPager 的翻页监听，再转给 setOnPageChangeListener 设置的监听。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private Bitmap mNormalBmp;
    private Bitmap mSelectBmp;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 8dp converted to pixels once, at construction; at density 3 that is 24px.
     */
    private final float mGap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        // Binding the same pager again returns early, so this listener is never added twice.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            // The previous pager is unhooked so it no longer moves the highlight.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // Stored with no range check; an index outside 0..count-1 leaves no dot highlighted.
        mCurrentPage = item;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentPage;
    }

    public void setNormalBmp(@DrawableRes int resId) {
        mNormalBmp = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setSelectBmp(@DrawableRes int resId) {
        mSelectBmp = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0 || mNormalBmp == null || mSelectBmp == null) {
            return;
        }
        // Each slot takes the wider bitmap's width, so the dots stay in place as the selection
        // moves.
        float dot = Math.max(mNormalBmp.getWidth(), mSelectBmp.getWidth());
        float total = count * dot + (count - 1) * mGap;
        // Example: 3 pages, 30px slots, 24px gap and a 300px view give total 3*30+2*24=138 and
        // left=(300-138)/2=81. A row wider than the view gets a negative left and is cut off at
        // both edges.
        float left = (getWidth() - total) / 2f;
        for (int i = 0; i < count; i++) {
            Bitmap bmp = i == mCurrentPage ? mSelectBmp : mNormalBmp;
            // A narrower bitmap is centred within its slot, and each bitmap is centred vertically
            // by its own height.
            float x = left + i * (dot + mGap) + (dot - bmp.getWidth()) / 2f;
            float y = (getHeight() - bmp.getHeight()) / 2f;
            canvas.drawBitmap(bmp, x, y, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Set before invalidate so that the next onDraw highlights the new page.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
