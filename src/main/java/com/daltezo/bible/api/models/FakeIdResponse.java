package com.daltezo.bible.api.models;

/**
 * Answer of custom_id.
 */
public class FakeIdResponse {
}
