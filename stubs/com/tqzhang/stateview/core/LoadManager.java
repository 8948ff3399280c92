// Stands in for com.tqzhang.stateview.core.LoadManager of tqzhang's StateView (not served by any registry):
// the container put in place of a registered target; shows one registered state page or the target's own
// content (success).
package com.tqzhang.stateview.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tqzhang.stateview.stateview.BaseStateControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadManager {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout mLoadLayout;
    private final View mSuccessView;
    private final Map<Class<? extends BaseStateControl>, BaseStateControl> mStates = new HashMap<>();
    private final BaseStateControl.OnRefreshListener mListener;
    private Class<? extends BaseStateControl> mCurrentState;

    LoadManager(Object target, BaseStateControl.OnRefreshListener listener, List<BaseStateControl> states,
                Class<? extends BaseStateControl> defaultState) {
        mListener = listener;
        for (BaseStateControl state : states) {
            mStates.put(state.getClass(), state.copy());
        }
        ViewGroup parent;
        if (target instanceof Activity) {
            parent = ((Activity) target).findViewById(android.R.id.content);
            mSuccessView = parent.getChildAt(0);
        } else if (target instanceof View) {
            mSuccessView = (View) target;
            parent = (ViewGroup) mSuccessView.getParent();
        } else {
            throw new IllegalArgumentException("target must be an Activity or a View: " + target);
        }
        Context context = mSuccessView.getContext();
        mLoadLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = mSuccessView.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(mSuccessView);
            parent.removeView(mSuccessView);
            if (params != null) {
                parent.addView(mLoadLayout, index, params);
            } else {
                parent.addView(mLoadLayout, index);
            }
        } else if (params != null) {
            mLoadLayout.setLayoutParams(params);
        }
        mLoadLayout.addView(mSuccessView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (defaultState != null) {
            showStateView(defaultState);
        } else {
            showSuccess();
        }
    }

    /** The container now holding the target's content; a fragment returns it as its view. */
    public View getLoadLayout() {
        return mLoadLayout;
    }

    /** Shows the registered state page of this class over the hidden content. */
    public void showStateView(final Class<? extends BaseStateControl> stateClass) {
        if (!mStates.containsKey(stateClass)) {
            throw new IllegalArgumentException(stateClass.getName() + " is not registered in LoadState");
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                show(stateClass);
            }
        });
    }

    /** Shows the target's own content again. */
    public void showSuccess() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                show(null);
            }
        });
    }

    private void show(Class<? extends BaseStateControl> stateClass) {
        Context context = mLoadLayout.getContext();
        if (mCurrentState != null && mCurrentState != stateClass) {
            mStates.get(mCurrentState).obtainRootView(context, mLoadLayout, mListener).setVisibility(View.GONE);
        }
        if (stateClass != null) {
            View stateView = mStates.get(stateClass).obtainRootView(context, mLoadLayout, mListener);
            if (stateView.getParent() == null) {
                mLoadLayout.addView(stateView);
            }
            stateView.setVisibility(View.VISIBLE);
        }
        mSuccessView.setVisibility(stateClass == null ? View.VISIBLE : View.INVISIBLE);
        mCurrentState = stateClass;
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mMainHandler.post(action);
        }
    }
}
