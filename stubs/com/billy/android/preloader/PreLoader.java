// Stand-in for billy's "pre-loader" library (com.billy.android:pre-loader, not served by Maven Central).
package com.billy.android.preloader;

import com.billy.android.preloader.interfaces.DataListener;
import com.billy.android.preloader.interfaces.DataLoader;

/** Entry point: starts loading at once; listeners get the data once they listen. */
public class PreLoader {

    @SafeVarargs
    public static <DATA> PreLoaderWrapper<DATA> just(DataLoader<DATA> loader, DataListener<DATA>... listeners) {
        PreLoaderWrapper<DATA> wrapper = new PreLoaderWrapper<>(loader, listeners);
        wrapper.preLoad();
        return wrapper;
    }
}
