package com.daltezo.bible.api.models;

/**
 * Answer of SCRAP_CHECK_NEW.
 */
public class ContentScrapCheckResponse {
}
