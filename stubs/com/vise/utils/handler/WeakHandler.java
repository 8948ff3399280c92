// Stands in for com.vise.utils.handler.WeakHandler of xiaoyaoyou's ViseUtils (not served by any registry):
// a Handler wrapper whose message queue holds its runnables and its callback only weakly. The WeakHandler
// itself keeps them strongly until they run or are removed, so nothing outlives the object owning the
// WeakHandler (an Activity, say) just because a message is still queued.
package com.vise.utils.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakHandler {

    private final Handler.Callback mCallback;
    private final ExecHandler mExec;
    /** Strong references to the runnables still queued, with the weak wrapper posted for each. */
    private final Map<Runnable, WeakRunnable> mPending = new HashMap<>();

    public WeakHandler() {
        mCallback = null;
        mExec = new ExecHandler(Looper.myLooper());
    }

    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        mExec = new ExecHandler(Looper.myLooper(), new WeakReference<>(callback));
    }

    public WeakHandler(Looper looper) {
        mCallback = null;
        mExec = new ExecHandler(looper);
    }

    public final boolean post(Runnable r) {
        return mExec.post(wrap(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mExec.postDelayed(wrap(r), delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return mExec.sendMessage(msg);
    }

    /** Removes the queued runnables and messages whose obj is token; all of them when token is null. */
    public final void removeCallbacksAndMessages(Object token) {
        mExec.removeCallbacksAndMessages(token);
        if (token == null) {
            synchronized (mPending) {
                mPending.clear();
            }
        }
    }

    private WeakRunnable wrap(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        synchronized (mPending) {
            WeakRunnable weak = mPending.get(r);
            if (weak == null) {
                weak = new WeakRunnable(r, this);
                mPending.put(r, weak);
            }
            weak.mQueued++;
            return weak;
        }
    }

    private void ran(Runnable r, WeakRunnable weak) {
        synchronized (mPending) {
            if (--weak.mQueued <= 0 && mPending.get(r) == weak) {
                mPending.remove(r);
            }
        }
    }

    private static final class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        ExecHandler(Looper looper) {
            super(looper);
            mCallback = null;
        }

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mCallback == null) {
                return;
            }
            Handler.Callback callback = mCallback.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }

    private static final class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> mRunnable;
        private final WeakReference<WeakHandler> mOwner;
        /** How many posts of this runnable are still queued; guarded by the owner's mPending. */
        int mQueued;

        WeakRunnable(Runnable runnable, WeakHandler owner) {
            mRunnable = new WeakReference<>(runnable);
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            Runnable runnable = mRunnable.get();
            WeakHandler owner = mOwner.get();
            if (runnable == null || owner == null) {
                return;
            }
            owner.ran(runnable, this);
            runnable.run();
        }
    }
}
