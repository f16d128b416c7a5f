package com.daltezo.bible.api.models;

/**
 * Answer of GET_POST_WRITE.
 */
public class WritePostModel {
}
