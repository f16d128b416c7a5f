/*
 * Holds the answer's msg string, which stays null when that key is absent.
 */
package com.daltezo.bible.api.models;

/**
 * Answer of POST_COMMENT_REC2 (voice comment upload).
 */
public class CommentRecResponse {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
