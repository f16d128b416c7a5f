/*
 * Carries the banner's file and three click options as strings. There are no setters, so only
 * deserialization fills them, and an absent key stays null.
 */
package com.daltezo.bible.api.models;

/**
 * The main screen's bottom house banner (GET_MAIN_CTAD).
 */
public class BottomCustomBannerResponse {

    private String file;
    private String clickopt1;
    private String clickopt2;
    private String clickopt3;

    public String getFile() {
        return file;
    }

    public String getClickopt1() {
        return clickopt1;
    }

    public String getClickopt2() {
        return clickopt2;
    }

    public String getClickopt3() {
        return clickopt3;
    }
}
