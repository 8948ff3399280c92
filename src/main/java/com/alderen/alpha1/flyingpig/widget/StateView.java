/*
 * Overlay that shows a loading, retry or empty page on top of content and hides itself to reveal
 * the content. inject adds it to a host View. show inflates the requested layout only when it
 * differs from the page already shown, and re-attaches the click handler. showContent hides the
 * overlay and clears the record of the current page.
 */
package com.alderen.alpha1.flyingpig.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import com.alderen.alpha1.flyingpig.R;

/**
 * 盖在内容上的状态页：加载中、重试、空。showContent 时隐藏自己露出内容。
 * inject 把它放进给定的 View（FrameLayout/RelativeLayout 直接加为子 View，其他 View 外面包一层 FrameLayout）；
 * hasActionBar 为 true 时在顶部让出标题栏的高度。
 */
public class StateView extends FrameLayout {
    private int mLoadingResource = R.layout.core_state_loading;
    private int mRetryResource = R.layout.core_state_retry;
    private int mEmptyResource = R.layout.core_state_empty;
    private OnRetryClickListener mRetryClickListener;
    private OnEmptyClickListener mEmptyClickListener;
    /**
     * Layout resource of the page now inflated, or 0 after showContent, so the next show always
     * re-inflates.
     */
    private int mShowing;

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public interface OnEmptyClickListener {
        void onEmptyClick();
    }

    public StateView(Context context) {
        super(context);
        // Hidden until one of the show methods is called.
        setVisibility(GONE);
    }

    public static StateView inject(Activity activity, Boolean hasActionBar) {
        // The window's content container is used as the host View.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return inject((View) content, hasActionBar);
    }

    public static StateView inject(View view, Boolean hasActionBar) {
        StateView stateView = new StateView(view.getContext());
        ViewGroup host;
        // FrameLayout and RelativeLayout can stack children, so the overlay goes straight into
        // them.
        if (view instanceof FrameLayout || view instanceof RelativeLayout) {
            host = (ViewGroup) view;
        } else {
            // 其他布局（如 LinearLayout）无法叠放，用 FrameLayout 替换它的位置再把它放进去
            ViewGroup parent = (ViewGroup) view.getParent();
            FrameLayout wrapper = new FrameLayout(view.getContext());
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The wrapper takes over the View's index and layout params. Without a parent, the
            // wrapper is left unattached.
            if (parent != null) {
                int index = parent.indexOfChild(view);
                parent.removeViewAt(index);
                parent.addView(wrapper, index, lp);
            }
            wrapper.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            host = wrapper;
        }
        ViewGroup.MarginLayoutParams params;
        if (host instanceof RelativeLayout) {
            // A RelativeLayout host needs its own LayoutParams type.
            params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        if (hasActionBar != null && hasActionBar) {
            // Starts the overlay below the title bar, leaving it visible and usable.
            params.topMargin = view.getResources().getDimensionPixelSize(R.dimen.core_title_bar_height);
        }
        // Added last, so it is drawn above the existing children.
        host.addView(stateView, params);
        return stateView;
    }

    public void setEmptyResource(@LayoutRes int res) {
        mEmptyResource = res;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        mRetryClickListener = listener;
    }

    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        mEmptyClickListener = listener;
    }

    public void showLoading() {
        show(mLoadingResource, null);
    }

    public void showRetry() {
        show(mRetryResource, v -> {
            if (mRetryClickListener != null) {
                mRetryClickListener.onRetryClick();
            }
        });
    }

    public void showEmpty() {
        show(mEmptyResource, v -> {
            if (mEmptyClickListener != null) {
                mEmptyClickListener.onEmptyClick();
            }
        });
    }

    public void showContent() {
        // Resetting to 0 forces the next show to inflate its page again.
        mShowing = 0;
        setVisibility(GONE);
    }

    private void show(int layout, View.OnClickListener click) {
        // The same page is reused, and only its click handler is replaced.
        if (mShowing != layout) {
            removeAllViews();
            View page = LayoutInflater.from(getContext()).inflate(layout, this, false);
            addView(page);
            // Loading passes a null listener, which does not make the page clickable.
            // setClickable(true) makes every page swallow taps, so they do not reach the content
            // underneath.
            page.setOnClickListener(click);
            page.setClickable(true);
            mShowing = layout;
        } else if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(click);
        }
        // Raised again in case other views were added to the host after inject.
        bringToFront();
        setVisibility(VISIBLE);
    }
}
