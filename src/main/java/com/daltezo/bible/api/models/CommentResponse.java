/*
 * Maps one comment row onto plain string fields, plus an int skin that selects how the row is
 * drawn. Ids, counts and check flags all arrive as text. Every value except skin is read-only
 * after parsing, and any absent key reads back as null.
 */
package com.daltezo.bible.api.models;

/**
 * One comment row of GET_COMMENTS_NEW / GET_COMMENTS_ACTIVITY_NEW; skin 4 is the "no comments" row.
 */
public class CommentResponse {

    /**
     * Only skin has a setter, so a row's layout type can be changed after parsing while its
     * content stays fixed. A row without this key has skin 0.
     */
    private int skin;
    private String bo_name;
    /**
     * wr_id and wr_parent are strings here but wr_id is an int in the post models, so matching
     * them needs a conversion, for example String.valueOf(1234) to "1234".
     */
    private String wr_id;
    private String wr_parent;
    private String wr_comment;
    private String wr_comment_reply;
    private String wr_name;
    private String mb_id;
    private String mb_profile_img;
    private String wr_content;
    private String date;
    private String wr_good;
    private String good_check;
    private String rec_file;
    private String as_re_mb;
    private String as_re_name;

    public int getSkin() {
        return skin;
    }

    public void setSkin(int skin) {
        this.skin = skin;
    }

    public String getBo_name() {
        return bo_name;
    }

    public String getWr_id() {
        return wr_id;
    }

    public String getWr_parent() {
        return wr_parent;
    }

    public String getWr_comment() {
        return wr_comment;
    }

    public String getWr_comment_reply() {
        return wr_comment_reply;
    }

    public String getWr_name() {
        return wr_name;
    }

    public String getMb_id() {
        return mb_id;
    }

    public String getMb_profile_img() {
        return mb_profile_img;
    }

    public String getWr_content() {
        return wr_content;
    }

    public String getDate() {
        return date;
    }

    public String getWr_good() {
        return wr_good;
    }

    public String getGood_check() {
        return good_check;
    }

    public String getRec_file() {
        return rec_file;
    }

    public String getAs_re_mb() {
        return as_re_mb;
    }

    public String getAs_re_name() {
        return as_re_name;
    }
}
