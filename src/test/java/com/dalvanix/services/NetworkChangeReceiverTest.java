/*
 * Checks that the connectivity broadcast receiver passes each network change to the listeners
 * added through its static methods, and that a removed listener gets nothing more. The test
 * launches the app through AppHost and sets the active network in Robolectric's
 * ConnectivityManager shadow. It then sends a CONNECTIVITY_ACTION broadcast and idles the main
 * looper before the recorded calls are checked.
 */
package com.dalvanix.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.AppHost;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    @SuppressWarnings("deprecation")
    public void relaysEachConnectivityChangeToItsListeners() throws Exception {
        AppHost.launch();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<String> got = new ArrayList<>();
        // Each call is recorded as "isOn status", so every expected string pairs the connected
        // flag with the status number.
        NetworkChangeReceiver.NetworkChangeListenr listener = (isOn, status) -> got.add(isOn + " " + status);
        NetworkChangeReceiver.addNetworkChangeListener(listener);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // Wi-Fi goes first and mobile second, and the assertion below expects them reported as
        // status 1 and 2.
        for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    type, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(change);
            // Idling the main looper runs the queued broadcast delivery; without it the listener
            // would not have been called yet when the list is checked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With no active network the listener is expected to get "false 0".
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("true 1", "true 2", "false 0"), got);

        NetworkChangeReceiver.removeNetworkChangeListener(listener);
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        // After removal a further broadcast must add nothing, so the list keeps its three entries.
        assertTrue(got.size() == 3);
    }
}
