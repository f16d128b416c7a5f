package com.daltezo.bible.api.models;

/**
 * Answer of posts_comments_get_fake.
 */
public class FakeCommentResponse {
}
