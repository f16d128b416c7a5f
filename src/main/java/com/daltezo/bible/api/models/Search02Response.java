package com.daltezo.bible.api.models;

/**
 * One post found by POST_SEARCH_NEW_02 (tag search): the same fields as a title search result.
 */
public class Search02Response extends Search01Response {
}
