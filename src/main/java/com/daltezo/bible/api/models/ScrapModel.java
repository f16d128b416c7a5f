/*
 * Holds one notice or scrapped post: a skinType, subject, file, two board names and the post id.
 * Its layout key is skinType, not skin as in the other rows, so a JSON key named skin is ignored
 * here.
 */
package com.daltezo.bible.api.models;

/**
 * One notice or scrapped post (GET_NOTICE / GET_MEMBER_SCRAP).
 */
public class ScrapModel {

    private int skinType;
    private String wr_subject;
    private String wr_file_content;
    private String bo_name;
    private int wr_id;
    private String bo_name_title;

    public int getSkinType() {
        return skinType;
    }

    public String getWr_subject() {
        return wr_subject;
    }

    public String getWr_file_content() {
        return wr_file_content;
    }

    public String getBo_name() {
        return bo_name;
    }

    public int getWr_id() {
        return wr_id;
    }

    public String getBo_name_title() {
        return bo_name_title;
    }
}
