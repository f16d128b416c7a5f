/*
 * Maps the comment-writing answer to a single String, msg.
 */
package com.daltezo.bible.api.models;

/**
 * Answer of POST_COMMENT_NEW.
 */
public class WriteCommentResponse {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
