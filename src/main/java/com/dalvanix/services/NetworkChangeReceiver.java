/*
 * Broadcast receiver that, on each broadcast, reads the active network and tells every registered
 * listener whether a connection exists and which of three status codes applies. Listeners sit in a
 * static list that is created lazily and shared by all receiver instances. A listener therefore
 * keeps getting updates until it is removed explicitly.
 */
package com.dalvanix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Static, so the list outlives any single receiver instance.
     */
    private static ArrayList<NetworkChangeListenr> networkChangeListenrs;

    public static final int NETWORK_STATUS_NOT_CONNECTED = 0;
    public static final int NETWORK_STAUS_WIFI = 1;
    public static final int NETWORK_STATUS_MOBILE = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        int status = getConnectivityStatus(context);
        for (NetworkChangeListenr l : getNetworkChangeListenrs()) {
            // isOn is true for both wifi and mobile. For example, a mobile network gives (true, 2)
            // and no network gives (false, 0).
            l.updateNetworkStatus(status != NETWORK_STATUS_NOT_CONNECTED,
                    status);
        }
    }

    public static void addNetworkChangeListener(NetworkChangeListenr l) {
        getNetworkChangeListenrs().add(l);
    }

    public static void removeNetworkChangeListener(NetworkChangeListenr l) {
        getNetworkChangeListenrs().remove(l);
    }

    private static ArrayList<NetworkChangeListenr> getNetworkChangeListenrs() {
        if (networkChangeListenrs == null) {
            networkChangeListenrs = new ArrayList<NetworkChangeListenr>();
        }
        return networkChangeListenrs;
    }

    public static interface NetworkChangeListenr {

        public void updateNetworkStatus(boolean isOn, int status);
    }

    /**
     * Get the network info as one of the NETWORK_* constants.
     */
    private int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network, or a network of any type other than wifi or mobile, falls through
        // to not connected.
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_STAUS_WIFI;
            }
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_STATUS_MOBILE;
            }
        }

        return NETWORK_STATUS_NOT_CONNECTED;
    }
}
