/*
 * Writes to the debug log under App.TAG only when debug is true and the message is non-empty;
 * show(msg) passes false.
 */
package com.dalvanix.utils;

import android.util.Log;

import com.dalvanix.gps.temperature.App;

public class Logger {

    public static void show(String msg){
        show(msg,false);
    }

    public static void show(String msg, boolean debug) {
        if(debug && !Utils.isEmpty(msg,true)) {
            Log.d(App.TAG, msg);
        }
    }
}
