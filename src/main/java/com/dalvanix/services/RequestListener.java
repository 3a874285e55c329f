/*
 * Callback pair that a request uses to report either a parsed reply with its api name or a failure
 * message.
 */
package com.dalvanix.services;

public interface RequestListener<R> {
    public void successResponse(R result, String resource);

    public void failResponse(String msg);
}
