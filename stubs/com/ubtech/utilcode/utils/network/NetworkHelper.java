// Stands in for com.ubtech.utilcode.utils.network.NetworkHelper of the maker's util library (not served by
// any registry): connectivity state read from ConnectivityManager.
package com.ubtech.utilcode.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ubtech.utilcode.utils.Utils;

public final class NetworkHelper {

    private static final NetworkHelper sHelper = new NetworkHelper();

    private Context mContext;

    private NetworkHelper() {
    }

    public static NetworkHelper sharedHelper() {
        return sHelper;
    }

    /** Keeps the (application) context whose ConnectivityManager answers {@link #isNetworkAvailable}. */
    public void registerNetworkSensor(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** True when the active network is connected (or connecting). */
    public boolean isNetworkAvailable() {
        Context context = mContext;
        if (context == null) {
            try {
                context = Utils.getContext();
            } catch (NullPointerException notInitialized) {
                return false;
            }
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
