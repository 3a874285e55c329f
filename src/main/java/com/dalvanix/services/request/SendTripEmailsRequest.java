/*
 * Adds the recipients, the PDF and XLX format choices and the customer name to a SensorsRequest,
 * so one request both selects the readings and says how to mail them.
 */
package com.dalvanix.services.request;

import java.util.ArrayList;

/**
 * temperature/sendDegrees: the readings that a SensorsRequest names, mailed as PDF and/or XLX.
 */
public class SendTripEmailsRequest extends SensorsRequest {

    private ArrayList<String> emails;
    /**
     * The email dialog refuses to send while both of these flags are false.
     */
    private boolean pdf;
    private boolean xlx;
    private String sendTime;
    private String customerName;

    public void setEmails(ArrayList<String> emails) {
        this.emails = emails;
    }

    public void setPdf(boolean pdf) {
        this.pdf = pdf;
    }

    public void setXlx(boolean xlx) {
        this.xlx = xlx;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
