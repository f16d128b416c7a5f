/*
 * Holds the single result_msg string, which stays null when that key is absent.
 */
package com.daltezo.bible.api.models;

/**
 * Answer of COMMENT_DELETE_NEW.
 */
public class CommentDeleteResponse {

    private String result_msg;

    public String getResult_msg() {
        return result_msg;
    }
}
