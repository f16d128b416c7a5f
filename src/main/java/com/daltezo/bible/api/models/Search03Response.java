package com.daltezo.bible.api.models;

/**
 * One post found by POST_SEARCH_NEW_03 (content search): the same fields as a title search result.
 */
public class Search03Response extends Search01Response {
}
