/*
 * Response packet whose payload is a single SensorTrip, held alongside the inherited count and
 * message.
 */
package com.dalvanix.services.response;

import com.dalvanix.beans.SensorTrip;

public class SensorsResponse extends ResponsePacket {
    private SensorTrip data;

    public SensorTrip getData() {
        return data;
    }

    public void setData(SensorTrip data) {
        this.data = data;
    }
}
