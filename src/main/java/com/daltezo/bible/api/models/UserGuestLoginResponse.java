/*
 * Maps the guest-login answer: an int statusCode, the session token and the mb_id assigned, with
 * getters only.
 */
package com.daltezo.bible.api.models;

/**
 * Answer of GUEST_LOGIN.
 */
public class UserGuestLoginResponse {

    private int statusCode;
    private String token;
    private String mb_id;

    public int getStatusCode() {
        return statusCode;
    }

    public String getToken() {
        return token;
    }

    public String getMb_id() {
        return mb_id;
    }
}
