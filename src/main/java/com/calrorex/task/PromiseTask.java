package com.calrorex.task;

import android.os.Handler;

import java.util.concurrent.Executor;

public abstract class PromiseTask<D, F extends Throwable> extends BaseTask<D, F> {

    private Promise<D, F> innerPromise;

    public PromiseTask() {
        super();
    }

    public PromiseTask(Handler handler) {
        super(handler);
    }

    public PromiseTask(Executor executor) {
        super(executor);
    }

    /**
     * Cancels the inner promise only if onStart has created it. The lock pairs with onStart so the
     * two do not race on innerPromise.
     */
    @Override
    protected final void onCancel() {
        super.onCancel();
        synchronized (this) {
            if (innerPromise != null) {
                innerPromise.cancel();
            }
        }
    }

    @Override
    protected final void onStart() {
        // The inner promise's outcome is copied to this task through these listeners.
        synchronized (this) {
            innerPromise = createPromise()
                    .addSuccessListener(new TaskSuccessListener<>(this))
                    .addFailureListener(new TaskFailureListener<>(this));
        }
    }

    protected abstract Promise<D, F> createPromise();
}
