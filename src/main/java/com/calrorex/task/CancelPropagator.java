/*
 * Cancels a ChainablePromise when notified; mapAll registers one in each direction between the
 * source and the result.
 */
package com.calrorex.task;

final class CancelPropagator implements OnCancelListener {

    final ChainablePromise<?, ?, ?> promise;

    CancelPropagator(ChainablePromise<?, ?, ?> promise) {
        this.promise = promise;
    }

    @Override
    public void onCancelled() {
        promise.cancel();
    }
}
