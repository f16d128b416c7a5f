package com.daltezo.bible.api.models;

/**
 * Answer of POSTS_URL_WRITE_M.
 */
public class CommModifyResponse {
}
