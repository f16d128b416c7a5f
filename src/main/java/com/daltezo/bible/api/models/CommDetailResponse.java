package com.daltezo.bible.api.models;

/**
 * Answer of COMM_DETAIL.
 */
public class CommDetailResponse {
}
