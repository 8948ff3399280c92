/*
 * Binds Butter Knife views, calls initView once the view exists, and runs lazyLoadData the first
 * time the fragment is both resumed and not hidden. mDataLoaded is reset in onViewCreated, so a
 * recreated view loads again. onResume and onHiddenChanged are both entry points because a
 * fragment toggled with hide/show is not resumed again. Event bus registration spans onViewCreated
 * to onDestroyView, and subscribers get Event on the main thread in onMessageEvent.
 */
package com.alderen.alpha1.flyingpig.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：绑定视图后 initView；第一次对用户可见时 lazyLoadData（只一次）。
 * isRegisterEventBus 为 true 时注册 EventBus，事件到 onMessageEvent。
 */
public abstract class BaseNewFragment extends Fragment {
    private Unbinder mUnbinder;
    private boolean mDataLoaded;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void lazyLoadData();

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        // Reset for each new view so that after the view is destroyed and recreated, such as on
        // return from the back stack, lazyLoadData runs again.
        mDataLoaded = false;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a fragment added hidden skips here; a later show calls onHiddenChanged(false)
        // while resumed, which loads once.
        if (!mDataLoaded && !isHidden()) {
            mDataLoaded = true;
            lazyLoadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The isResumed check stops a show that happens before resume from loading early; onResume
        // then handles it.
        if (!hidden && !mDataLoaded && isResumed()) {
            mDataLoaded = true;
            lazyLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        // Unbinding drops the bound view references so the fragment does not keep the destroyed
        // hierarchy alive.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * Empty default; it receives events only when isRegisterEventBus returns true, and subclasses
     * override it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
    }
}
