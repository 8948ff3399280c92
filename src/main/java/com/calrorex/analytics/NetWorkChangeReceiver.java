/*
 * Listens for connectivity broadcasts and calls the supplied NetworkChangeListener when the active
 * network is connected. Other actions, a missing active network and non-connected states are only
 * logged, so the listener hears about connections and never about disconnections.
 */
package com.calrorex.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetWorkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "Analytics";

    private NetworkChangeListener mINetWorkChange;


    public NetWorkChangeReceiver(NetworkChangeListener iNetWorkChange) {
        this.mINetWorkChange = iNetWorkChange;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "Action: " + action);

        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, for example in airplane
        // mode; that case is logged and ignored.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            Log.w(TAG, "NetworkInfo get fail.");
            return;
        }

        // Both the reported state and isConnected must agree before the listener runs.
        if (NetworkInfo.State.CONNECTED == info.getState() && info.isConnected()) { // 当网络为连接状态
            Log.i(TAG, "NetWork is connected.");
            mINetWorkChange.onNetworkConnected();
        } else {
            Log.w(TAG, "NetWork is not connect.");
        }
    }

    public interface NetworkChangeListener {
        void onNetworkConnected();
    }
}
