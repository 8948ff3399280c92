/*
 * Queues the reporter's start as a task on the shared TaskExecutor rather than calling it
 * directly.
 */
package qrom.component.wup.core;

import android.content.Context;

import qrom.component.wup.report.Reporter;

/**
 * <p>
 * Wup启动器
 * <p>
 * - 统一Wup各元素的启动逻辑；
 *
 */
public class WupStarter {

    public static void startWup(Context context) {
        qrom.component.wup.thread.TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                Reporter.getInstance().start();
            }
        });
    }

}
