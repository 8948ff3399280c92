/*
 * Cancel listener that cancels another Promise, linking the cancellation of two promises.
 */
package com.calrorex.task;

final class CancelForwarder implements OnCancelListener {

    final Promise promise;

    CancelForwarder(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void onCancelled() {
        promise.cancel();
    }
}
