/*
 * Maps result and msg as Strings, so result is compared as the text "true" or "false" rather than
 * as a boolean.
 */
package com.daltezo.bible.api.models;

/**
 * Answer of GET_POST_WRITE: result "true" (with the new post's wr_id), or "false" with msg saying
 * why the post was refused.
 */
public class WritePostModel {

    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
