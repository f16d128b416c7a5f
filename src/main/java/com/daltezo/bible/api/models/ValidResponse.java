/*
 * Maps the single String app_url, which stays null when the key is missing.
 */
package com.daltezo.bible.api.models;

/**
 * Answer of the admin backend's getAppValidations: app_url is the app server's base url (AppUrl).
 */
public class ValidResponse {

    private String app_url;

    public String getApp_url() {
        return app_url;
    }
}
