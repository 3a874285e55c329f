/*
 * Base response shape holding a count and a message string, with fixed lowercase codes that the
 * message can carry: generic success, fail and error, email and username lookup results, an
 * invalid password or code, denied access, a failed push and a prior registration.
 */
package com.dalvanix.services.response;

public class ResponsePacket {

    public static final String MESSAGE_SUCCESS = "success";
    public static final String MESSAGE_FAIL = "fail";

    public static final String MESSAGE_ERROR = "error";

    public static final String MESSAGE_EMAIL_FOUND = "email_found";
    public static final String MESSAGE_EMAIL_NOT_FOUND = "email_not_found";

    // in case sending push notification failed
    public static final String MESSAGE_GCM_FAIL = "gcm_fail";

    public static final String MESSAGE_USERNAME_NOT_FOUND = "username_not_found";

    public static final String MESSAGE_USERNAME_FOUND = "username_found";

    public static final String MESSAGE_PASSWORD_INVALID = "invalid_password";

    // to check if this email is used before
    public static final String MESSAGE_REGISTERED_BEFORE = "registered_before";

    public static final String MESSAGE_ACCESS_DENIED = "access_denied";

    public static final String MESSAGE_INVALID_CODE = "invalid_code";

    /**
     * Stays 0 until setCount is called, and message stays null until setMessage is called.
     */
    private int count;
    private String message;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
