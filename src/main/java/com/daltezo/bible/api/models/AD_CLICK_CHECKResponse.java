/*
 * Holds the status and message of a click report answer. Gson fills the fields by name, and an
 * absent key reads as null.
 */
package com.daltezo.bible.api.models;

/**
 * Answer of the admin backend's ad click and admob click reports.
 */
public class AD_CLICK_CHECKResponse {

    private String status;
    private String statusMessage;

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
