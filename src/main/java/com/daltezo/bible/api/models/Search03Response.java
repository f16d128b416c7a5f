package com.daltezo.bible.api.models;

/**
 * One post found by POST_SEARCH_NEW_03.
 */
public class Search03Response {

    private String bo_name;
    private String bo_name_title;
    private int wr_id;
    private String wr_subject;
    private String wr_content;
    private String wr_file_content;
    private String wr_name;
    private String date;

    public String getBo_name() {
        return bo_name;
    }

    public String getBo_name_title() {
        return bo_name_title;
    }

    public int getWr_id() {
        return wr_id;
    }

    public String getWr_subject() {
        return wr_subject;
    }

    public String getWr_content() {
        return wr_content;
    }

    public String getWr_file_content() {
        return wr_file_content;
    }

    public String getWr_name() {
        return wr_name;
    }

    public String getDate() {
        return date;
    }
}
