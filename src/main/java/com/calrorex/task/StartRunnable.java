/*
 * Runnable that BaseTask.start hands to its executor to invoke the task's onStart.
 */
package com.calrorex.task;

class StartRunnable implements Runnable {

    final BaseTask task;

    StartRunnable(BaseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.onStart();
    }
}
