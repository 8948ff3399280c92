/*
 * Registered by BaseTask so that cancelling the task's promise calls its onCancel hook.
 */
package com.calrorex.task;

class CancelTaskListener implements OnCancelListener {

    final BaseTask task;

    CancelTaskListener(BaseTask task) {
        this.task = task;
    }

    @Override
    public void onCancelled() {
        task.onCancel();
    }
}
