/*
 * Holds a status code, message and token. An absent statusCode reads 0 and an absent token reads
 * null.
 */
package com.daltezo.bible.api.models;

/**
 * Answer of REGISTER_B2_EMAIL_NEW.
 */
public class RegisterProfileResponse {

    private int statusCode;
    private String statusMessage;
    private String token;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getToken() {
        return token;
    }
}
