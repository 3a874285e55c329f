package com.dalvanix.utils;

import android.util.Log;

public class Logger {

    public static void show(String msg){
        show(msg,false);
    }

    public static void show(String msg, boolean debug) {
        if(debug && !Utils.isEmpty(msg,true)) {
            String TAG = "GPSTemp";
            Log.d(TAG, msg);
        }
    }
}
