/*
 * Wraps the subclass layout in a LoadManager state container and drives setup through the abstract
 * hooks. onCreateView inflates getLayoutId into rootView but returns the LoadManager's outer
 * layout, not rootView itself. onViewCreated can register with the event bus before calling
 * initViews, and onDestroyView undoes that registration. onDestroyView also drops queued
 * main-thread work and closes the offline dialog. The main-thread Handler and the dialog field are
 * shared by runInSafeUIThread, showOfflineDialog and onDestroyView.
 */
package com.alderen.alpha1.flyingpig.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.utils.DialogUtil;
import com.tqzhang.stateview.core.LoadManager;
import com.tqzhang.stateview.core.LoadState;

/**
 * 带状态页的 Fragment 基类：布局放进 LoadManager 的容器，状态页被点击时回调 onStateRefresh。
 * isRegisterEventBus 为 true 时在视图存在期间注册 EventBus。
 */
public abstract class AbstractFragment extends Fragment {
    /**
     * Set in onAttach by casting the context, so the host must be a FragmentActivity or attaching
     * throws ClassCastException.
     */
    protected FragmentActivity activity;
    protected LoadManager loadManager;
    protected View rootView;
    /**
     * Bound to the main looper so work posted from any thread runs on the UI thread; onDestroyView
     * empties its queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Dialog mOfflineDialog;

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    protected boolean isRegisterEventBus() {
        return false;
    }

    /** 状态页（错误、授权等）被点击 */
    protected void onStateRefresh(View v) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The callback sends clicks on any state page to onStateRefresh; subclasses switch pages
        // through loadManager, as TVSWebFragment does with showSuccess.
        loadManager = LoadState.getDefault().register(rootView, this::onStateRefresh);
        return loadManager.getLoadLayout();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isRegisterEventBus()) {
            // Registered here rather than in onCreate so it pairs with the unregister in
            // onDestroyView; isRegisterEventBus must return the same value both times.
            EventBusUtil.register(this);
        }
        initViews(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        // A null token removes every pending runnable, so tasks posted through runInSafeUIThread
        // never fire after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mOfflineDialog != null && mOfflineDialog.isShowing()) {
            mOfflineDialog.dismiss();
        }
        super.onDestroyView();
    }

    public View findViewById(int id) {
        // Searches only inside the inflated layout, not the state container around it, and returns
        // null until onCreateView has run.
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** 主线程直接执行，其他线程投递到主线程；视图已销毁时丢弃 */
    protected void runInSafeUIThread(Runnable runnable) {
        // Both branches check isAdded and getView when the task actually runs, so a task posted
        // while the view exists is dropped if the view is destroyed first.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (isAdded() && getView() != null) {
                runnable.run();
            }
        } else {
            mHandler.post(() -> {
                if (isAdded() && getView() != null) {
                    runnable.run();
                }
            });
        }
    }

    /** 飞小猪离线提示（一次只显示一个） */
    protected void showOfflineDialog() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Only one dialog at a time: a second call while one is showing does nothing.
        if (mOfflineDialog != null && mOfflineDialog.isShowing()) {
            return;
        }
        // Inflated with a null parent because the dialog supplies its own window.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_flypig_offline, null);
        mOfflineDialog = DialogUtil.getMenuDialog(activity, dialogView);
        ((TextView) dialogView.findViewById(R.id.ubt_dialog_right_btn)).setOnClickListener(v -> mOfflineDialog.dismiss());
        mOfflineDialog.show();
    }
}
