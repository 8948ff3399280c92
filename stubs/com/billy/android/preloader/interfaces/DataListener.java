// Stand-in for billy's "pre-loader" library (com.billy.android:pre-loader, not served by Maven Central).
package com.billy.android.preloader.interfaces;

/** Receives loaded data on the main thread. */
public interface DataListener<DATA> {
    void onDataArrived(DATA data);
}
