/*
 * Receivers choose message types through getType and get each matching message through ioUpdate.
 */
package com.dalvanix.socketio;

public interface IOListener {

    String TYPE_UPDATES = "updates";
    String TYPE_REGISTER = "reg";

    String getType();
    void ioUpdate(String type, Object data);

}
