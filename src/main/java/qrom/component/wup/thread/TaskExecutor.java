/*
 * One process-wide cached pool that runs background tasks on daemon threads.
 */
package qrom.component.wup.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Wup后台任务线程池
 */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    private final ExecutorService executor;

    private TaskExecutor() {
        final AtomicInteger count = new AtomicInteger();
        // Threads are made as needed and named with a running count, such as WupTask-1, then
        // WupTask-2.
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "WupTask-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive when only they are left running.
            t.setDaemon(true);
            return t;
        });
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
