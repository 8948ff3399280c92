/*
 * Runs each Runnable given to the Wup layer on the main looper, so Wup results arrive on the UI
 * thread.
 */
package com.tencent.ai.tvs.base.wup;

import android.os.Handler;
import android.os.Looper;

import qrom.component.wup.base.IWorkRunner;

/**
 * 在主线程回调Wup结果
 */
class UIRunner implements IWorkRunner {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void postWork(Runnable work) {
        handler.post(work);
    }
}
