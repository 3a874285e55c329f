/*
 * Response packet that adds the device fields to the inherited count and message: an API key, an
 * IMEI string and a numeric user id, each with a plain getter and setter.
 */
package com.dalvanix.services.response;

public class DeviceResponse extends ResponsePacket {
    private String apiKey;
    private String imei;
    private long userId;

    public void setApiKey(String key) {
        apiKey = key;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
