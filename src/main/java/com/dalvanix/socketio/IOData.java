package com.dalvanix.socketio;

/**
 * One socket message: its type and its data, sent and received as JSON.
 */
public class IOData {

    private String type;
    private Object data;

    public IOData(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
