/*
 * A vertical, centered placeholder view that switches between three states (empty, error and
 * loading) by toggling a progress spinner, an image and a message text, all created in the
 * constructor. mEmptyType records the current state, so setEmptyDrawable and setEmptyMessage
 * update the visible views only while the empty state is showing. In any other state the new
 * values are kept and take effect on the next showEmpty. A new layout starts in the empty state.
 */
package com.alderen.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.alderen.baselib.R;

/**
 * 空数据 / 出错 / 加载中 占位布局
 */
public class EmptyLayout extends LinearLayout {
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_LOADING = 2;

    /**
     * Holds one of the TYPE_ constants, and the two setters read it to decide whether to refresh
     * the views right away.
     */
    private int mEmptyType = TYPE_EMPTY;
    private ImageView mIvEmpty;
    private TextView mTvMessage;
    private ProgressBar mProgress;
    /**
     * Drawable resource used in the empty state, where 0 means no image is shown.
     */
    private int mEmptyDrawable;
    /**
     * Custom empty-state text, and when it is null showEmpty uses the baselib_empty_message string
     * resource.
     */
    private String mEmptyMessage;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        mIvEmpty = new ImageView(context);
        mTvMessage = new TextView(context);
        mTvMessage.setGravity(Gravity.CENTER);
        // The children are added in this order, so the vertical layout shows the spinner above the
        // image and the image above the text.
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mIvEmpty, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTvMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Puts the views into the empty state at once, and since mEmptyDrawable is still 0 here,
        // the image starts hidden.
        showEmpty();
    }

    public void showEmpty() {
        mEmptyType = TYPE_EMPTY;
        mProgress.setVisibility(GONE);
        showImage(mEmptyDrawable);
        mTvMessage.setText(mEmptyMessage != null ? mEmptyMessage : getContext().getString(R.string.baselib_empty_message));
    }

    public void showError() {
        mEmptyType = TYPE_ERROR;
        mProgress.setVisibility(GONE);
        // The error state always hides the image by passing 0.
        showImage(0);
        mTvMessage.setText(R.string.baselib_error_message);
    }

    public void showLoading() {
        mEmptyType = TYPE_LOADING;
        mProgress.setVisibility(VISIBLE);
        // Loading hides the image directly instead of going through showImage.
        mIvEmpty.setVisibility(GONE);
        mTvMessage.setText(R.string.baselib_loading_message);
    }

    /**
     * @return 0 空数据，1 出错，2 加载中
     */
    public int getEmptyType() {
        return mEmptyType;
    }

    public void setEmptyDrawable(@DrawableRes int drawable) {
        mEmptyDrawable = drawable;
        if (mEmptyType == TYPE_EMPTY) {
            showImage(drawable);
        }
    }

    public void setEmptyMessage(String message) {
        mEmptyMessage = message;
        if (mEmptyType == TYPE_EMPTY) {
            mTvMessage.setText(message);
        }
    }

    private void showImage(int drawable) {
        // Zero is the "no resource" value, so the image view is hidden rather than given that id.
        if (drawable != 0) {
            mIvEmpty.setImageResource(drawable);
            mIvEmpty.setVisibility(VISIBLE);
        } else {
            mIvEmpty.setVisibility(View.GONE);
        }
    }
}
