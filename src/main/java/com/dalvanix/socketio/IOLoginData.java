package com.dalvanix.socketio;

import com.dalvanix.beans.Settings;

/**
 * The login identity that IOClient registers with on the socket, as Settings keeps it.
 */
public class IOLoginData {

    private String imei;
    private long userId;
    private String apiKey;

    public IOLoginData(Settings settings) {
        this.imei = settings.getImei();
        this.userId = settings.getUserId();
        this.apiKey = settings.getApiKey();
    }
}
