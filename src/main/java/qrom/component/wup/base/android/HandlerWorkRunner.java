/*
 * Runs posted work on the thread that owns the given Looper by posting it to a Handler. Each
 * runnable runs later, in queue order.
 */
package qrom.component.wup.base.android;

import android.os.Handler;
import android.os.Looper;

import qrom.component.wup.base.IWorkRunner;

/**
 * 在指定Looper所在线程执行工作
 */
public class HandlerWorkRunner implements IWorkRunner {
    private final Handler handler;

    public HandlerWorkRunner(Looper looper) {
        handler = new Handler(looper);
    }

    @Override
    public void postWork(Runnable work) {
        handler.post(work);
    }
}
