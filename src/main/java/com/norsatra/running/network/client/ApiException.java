package com.norsatra.running.network.client;

/** A reply whose envelope reports failure; the message is the server's. */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
