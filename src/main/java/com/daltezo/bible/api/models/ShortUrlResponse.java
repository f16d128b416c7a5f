/*
 * Holds the short address from SHORTURL_NEW in s_url, which share() sends.
 */
package com.daltezo.bible.api.models;

/**
 * A short url (SHORTURL_NEW).
 */
public class ShortUrlResponse {

    private String s_url;

    public String getS_url() {
        return s_url;
    }
}
