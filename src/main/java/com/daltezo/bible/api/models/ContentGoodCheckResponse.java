package com.daltezo.bible.api.models;

/**
 * Answer of GOOD_CHECK_NEW / GOOD_CHECK_COMMENT_NEW.
 */
public class ContentGoodCheckResponse {
}
