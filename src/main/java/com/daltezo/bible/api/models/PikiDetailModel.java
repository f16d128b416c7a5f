/*
 * Holds the first card's subject, subtitle and piki_file2 as read-only strings, under key names
 * that differ from Item_Piki's piki_title and piki_subtitle.
 */
package com.daltezo.bible.api.models;

/**
 * A piki story's first card (POSTS_URL_PIKI_DETAIL).
 */
public class PikiDetailModel {

    private String wr_subject;
    private String subtitle;
    private String piki_file2;

    public String getWr_subject() {
        return wr_subject;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPiki_file2() {
        return piki_file2;
    }
}
