/*
 * Holds the api paths and the form field name used by requests, and wraps any object as a single
 * form pair whose value is its Gson JSON.
 */
package com.dalvanix.services;

import com.google.gson.Gson;

import org.apache.http.message.BasicNameValuePair;

public class Paramters {

    /**
     * These paths are appended directly to the base url when a request is sent.
     */
    public static final String LOAD_TRACKER_LIST = "userTrackers/list";
    public static final String SITE_CONTACT_US = "site/contactUs";
    public static final String DATA = "data";
    public static final String TEMPERATURE_LOGIN = "temperature/login";
    public static final String TEMPERATURE_GET_DEGREES = "temperature/getDegrees";
    public static final String TEMPERATURE_SEND_DEGREES = "temperature/sendDegrees";

    public static String toJson(Object value) {
        // A new Gson instance is built on each call.
        return new Gson().toJson(value);
    }

    public static BasicNameValuePair make(String key, Object value) {
        // The key argument is ignored; the name is always DATA.
        return new BasicNameValuePair(DATA, toJson(value));
    }
}
