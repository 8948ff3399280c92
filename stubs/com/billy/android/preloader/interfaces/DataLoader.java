// Stand-in for billy's "pre-loader" library (com.billy.android:pre-loader, not served by Maven Central).
package com.billy.android.preloader.interfaces;

/** Loads the data; runs on a background thread. */
public interface DataLoader<DATA> {
    DATA loadData();
}
