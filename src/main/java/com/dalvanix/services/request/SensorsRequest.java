/*
 * Carries the IMEI and API key that identify the device, plus the reading range and interval;
 * SendTripEmailsRequest extends it so a mailed report uses the same query.
 */
package com.dalvanix.services.request;

/**
 * temperature/getDegrees: the device's readings from dateFrom to dateTo, one per min minutes.
 */
public class SensorsRequest {

    private String imei;
    private String apiKey;
    private String dateFrom;
    private String dateTo;
    private int min;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
