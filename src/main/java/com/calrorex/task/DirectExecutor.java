/*
 * Executor that runs each command at once on the calling thread.
 */
package com.calrorex.task;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
