/*
 * Maps one row of the more-posts list shown under a detail screen: its skin, subject, image and
 * file fields, board, id and link. DetailViewWizResponse extends this class, so every field here
 * is also part of a full post's detail.
 */
package com.daltezo.bible.api.models;

/**
 * One "more posts" row under a detail screen (GET_WIDGET_CONTENTS_CALL_NEW).
 */
public class DetailViewLoadMoreListResponse {

    private int skin;
    private String wr_subject;
    private String wr_file_content;
    private String pic;
    /**
     * wr_id is an int, so a row without this key reads 0 rather than null.
     */
    private int wr_id;
    private String bo_table;
    private String target;
    /**
     * img_array and string_array are single strings, so a JSON array under either key makes Gson's
     * parse fail.
     */
    private String img_array;
    private String string_array;
    private String wr_file_content2;
    private String wr_link1;

    public int getSkin() {
        return skin;
    }

    public String getWr_subject() {
        return wr_subject;
    }

    public String getWr_file_content() {
        return wr_file_content;
    }

    public String getPic() {
        return pic;
    }

    public int getWr_id() {
        return wr_id;
    }

    public String getBo_table() {
        return bo_table;
    }

    public String getTarget() {
        return target;
    }

    public String getImg_array() {
        return img_array;
    }

    public String getString_array() {
        return string_array;
    }

    public String getWr_file_content2() {
        return wr_file_content2;
    }

    public String getWr_link1() {
        return wr_link1;
    }
}
