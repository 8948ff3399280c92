// Stand-in for billy's "pre-loader" library (com.billy.android:pre-loader, not served by Maven Central).
package com.billy.android.preloader;

import android.os.Handler;
import android.os.Looper;

import com.billy.android.preloader.interfaces.DataListener;
import com.billy.android.preloader.interfaces.DataLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pre-load task: the loader runs on a background thread; once loaded and listened to, every
 * listener gets the data on the main thread. refresh() loads again.
 */
public class PreLoaderWrapper<DATA> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final DataLoader<DATA> mLoader;
    private final List<DataListener<DATA>> mListeners = new ArrayList<>();
    private boolean mListening;
    private boolean mLoaded;
    private boolean mDestroyed;
    private DATA mData;

    PreLoaderWrapper(DataLoader<DATA> loader, DataListener<DATA>[] listeners) {
        mLoader = loader;
        if (listeners != null) {
            mListeners.addAll(Arrays.asList(listeners));
        }
    }

    void preLoad() {
        synchronized (this) {
            mLoaded = false;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                DATA data = mLoader.loadData();
                synchronized (PreLoaderWrapper.this) {
                    mData = data;
                    mLoaded = true;
                }
                dispatch();
            }
        });
    }

    /** Starts delivering: data already loaded is delivered now, later loads as they finish. */
    public boolean listenData() {
        synchronized (this) {
            mListening = true;
        }
        dispatch();
        return true;
    }

    public boolean listenData(DataListener<DATA> listener) {
        synchronized (this) {
            mListeners.add(listener);
        }
        return listenData();
    }

    /** Loads again; listeners get the new data. */
    public boolean refresh() {
        if (mDestroyed) {
            return false;
        }
        preLoad();
        return true;
    }

    public boolean destroy() {
        synchronized (this) {
            mDestroyed = true;
            mListeners.clear();
        }
        return true;
    }

    private void dispatch() {
        final DATA data;
        final List<DataListener<DATA>> listeners;
        synchronized (this) {
            if (!mListening || !mLoaded || mDestroyed) {
                return;
            }
            data = mData;
            listeners = new ArrayList<>(mListeners);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DataListener<DATA> listener : listeners) {
                    listener.onDataArrived(data);
                }
            }
        });
    }
}
