/*
 * Listens for Wi-Fi state and connectivity broadcasts. For a connectivity change it reads the
 * attached NetworkInfo and checks whether that network is connected, available and not Wi-Fi. It
 * keeps no state and passes no result to other code.
 */
package com.draririx.k9.k9video.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo intentInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // A null NetworkInfo, or any state other than CONNECTED, ends the handling here.
            if (intentInfo != null && NetworkInfo.State.CONNECTED == intentInfo.getState()) {
                if (intentInfo.isAvailable()) {
                    int type = intentInfo.getType();
                    if (type != ConnectivityManager.TYPE_WIFI) {
                        // Connected over a non-WIFI network; nothing is done here
                        intentInfo.getType();
                    }
                }
            }

        }

    }

    /**
     * Maps a connection type to a display label: mobile and Wi-Fi each get their own text, and any
     * other type gets an empty string.
     */
    private String getConnectionTypegetConnectionType(int type) {
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "3G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络";
        }
        return connType;
    }
}
