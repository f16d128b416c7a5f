package com.daltezo.bible.api.models;

/**
 * Answer of POST_COMMENT_MODIFY_NEW.
 */
public class CommentModifyResponse {
}
