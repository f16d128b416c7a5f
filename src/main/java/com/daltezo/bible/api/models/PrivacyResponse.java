/*
 * Holds one text in its privacy field, which reads null when the key is absent.
 */
package com.daltezo.bible.api.models;

/**
 * A privacy text (PRIVACY01 / PRIVACY02).
 */
public class PrivacyResponse {

    private String privacy;

    public String getPrivacy() {
        return privacy;
    }
}
