/*
 * Holds the result and status message of a report answer. Gson fills the fields by name, and an
 * absent key reads as null.
 */
package com.daltezo.bible.api.models;

/**
 * Answer of the admin backend's ADID and NOTIFICATION_CLICK reports.
 */
public class ADIDResponse {

    private String result;
    private String statusMessage;

    public String getResult() {
        return result;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
