/*
 * Maps the login answer: status as a real boolean that stays false when absent, with token and
 * mb_nick as Strings.
 */
package com.daltezo.bible.api.models;

/**
 * Answer of LOGIN_NEW.
 */
public class UserLoginResponse {

    private boolean status;
    private String token;
    private String mb_nick;

    public boolean isStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getMb_nick() {
        return mb_nick;
    }
}
