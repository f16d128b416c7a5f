package com.daltezo.bible.api.models;

/**
 * Answer of set_comment_fake / set_info_fake.
 */
public class FakeCommentInsertResponse {
}
