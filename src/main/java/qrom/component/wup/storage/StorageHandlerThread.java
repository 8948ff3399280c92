/*
 * Process-wide background HandlerThread for storage work. getInstance lazily creates and starts
 * the single thread, and getHandler lazily binds a Handler to its looper so posted work runs
 * there. isStorageThread lets code check whether it already runs on that thread, and uncaught
 * exceptions on it are logged through QRomLog.wtf.
 */
package qrom.component.wup.storage;

import android.os.Handler;
import android.os.HandlerThread;

import qrom.component.log.QRomLog;

/**
 * Storage handler thread.
 */
public class StorageHandlerThread extends HandlerThread {
    private static volatile StorageHandlerThread instance;
    private Handler handler;

    public static StorageHandlerThread getInstance() {
        if (instance == null) {
            synchronized (StorageHandlerThread.class) {
                if (instance == null) {
                    instance = new StorageHandlerThread();
                }
            }
        }
        return instance;
    }

    /**
     * Before the first getInstance this returns false without creating the thread.
     */
    public static boolean isStorageThread() {
        if (instance == null) {
            return false;
        }
        return instance == Thread.currentThread();
    }

    private StorageHandlerThread() {
        super("StorageThread");
        setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                QRomLog.wtf("StorageThread", e.getMessage(), e);
            }
        });
        // Starting in the constructor means getLooper in getHandler always has a running thread to
        // wait on. HandlerThread.getLooper blocks until that looper is prepared.
        start();
    }

    public Handler getHandler() {
        // Checking again under the lock on this instance stops two first callers from each
        // creating their own Handler.
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    handler = new Handler(getLooper());
                }
            }
        }
        return handler;
    }
}
