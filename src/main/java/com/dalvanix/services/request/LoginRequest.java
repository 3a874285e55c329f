package com.dalvanix.services.request;

/**
 * temperature/login: the device's IMEI (or login code) and, from LoginFragment2, its password.
 */
public class LoginRequest {

    private String imei;
    private String password;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
