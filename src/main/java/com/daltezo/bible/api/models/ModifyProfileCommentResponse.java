/*
 * Holds an int result and a message. An absent result reads 0, not null.
 */
package com.daltezo.bible.api.models;

/**
 * Answer of MEMBER_PROFILE_MODIFY_NEW.
 */
public class ModifyProfileCommentResponse {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
