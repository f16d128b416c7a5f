/*
 * Holds one success flag, and an answer without that key reads false.
 */
package com.daltezo.bible.api.models;

/**
 * Answer of an image upload (UPLOADIMAGE_NEW / WRITE_UPLOADIMAGE).
 */
public class ProfileResponse {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
