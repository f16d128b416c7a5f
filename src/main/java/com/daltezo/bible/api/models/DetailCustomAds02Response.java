package com.daltezo.bible.api.models;

/**
 * The detail screen's bottom house ad (GET_DET_BOT_CTAD).
 */
public class DetailCustomAds02Response {

    private String file;
    private String clickopt;
    private String wr_link1;

    public String getFile() {
        return file;
    }

    public String getClickopt() {
        return clickopt;
    }

    public String getWr_link1() {
        return wr_link1;
    }
}
