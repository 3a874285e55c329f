package com.dalvanix.socketio;

import com.dalvanix.beans.WebSocketsMessage;

/**
 * A message of type "updates", whose data is a tracker message.
 */
public class IOUpdateData {

    private String type;
    private WebSocketsMessage data;

    public String getType() {
        return type;
    }

    public WebSocketsMessage getData() {
        return data;
    }
}
