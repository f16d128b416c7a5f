/*
 * Holds the check's answer as a string, not a boolean, and it reads null when absent.
 */
package com.daltezo.bible.api.models;

/**
 * Answer of CHECK_ID_EXIST_NEW / CHECK_NICK_EXIST_NEW.
 */
public class ProfileNickExistResponse {

    private String result;

    public String getResult() {
        return result;
    }
}
