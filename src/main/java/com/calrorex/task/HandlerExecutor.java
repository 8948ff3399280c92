/*
 * Adapts an Android Handler to Executor by posting each command to run later on the handler's
 * thread.
 */
package com.calrorex.task;

import android.os.Handler;

import java.util.concurrent.Executor;

class HandlerExecutor implements Executor {

    final Handler handler;

    HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
