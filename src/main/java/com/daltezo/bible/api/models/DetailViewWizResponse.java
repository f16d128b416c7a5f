/*
 * Adds the body, author, date, counts, extra file slots, image sizes and check flags of a post to
 * the fields it inherits. All values are read-only after parsing, strings read null when absent
 * and ints read 0.
 */
package com.daltezo.bible.api.models;

/**
 * A post's detail (GET_CONTENT_DETAIL_NEW): a "more posts" row's fields and the rest of the post.
 * img_array and string_array are plain strings.
 */
public class DetailViewWizResponse extends DetailViewLoadMoreListResponse {

    private String wr_content;
    private String wr_name;
    private String date;
    /**
     * The counts wr_hit, wr_comment, wr_good and share_count are ints. wr_comment here is a
     * number, unlike the string wr_comment of a comment row.
     */
    private int wr_hit;
    private int wr_comment;
    private String sub_title;
    private String wr_file_content3;
    private String wr_file_content4;
    private String wr_file_content5;
    private String owner_profile_img;
    /**
     * Each height and width pair arrives as two ints. If a pair is absent it reads as 0 and 0, so
     * a ratio taken from it has a zero divisor.
     */
    private int pic_height;
    private int pic_width;
    private int file01_height;
    private int file01_width;
    private int file02_height;
    private int file02_width;
    private int wr_good;
    private int share_count;
    /**
     * good_check and scrap_check are strings, not booleans, and this class gives their values no
     * meaning.
     */
    private String good_check;
    private String scrap_check;

    public String getWr_content() {
        return wr_content;
    }

    public String getWr_name() {
        return wr_name;
    }

    public String getDate() {
        return date;
    }

    public int getWr_hit() {
        return wr_hit;
    }

    public int getWr_comment() {
        return wr_comment;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getWr_file_content3() {
        return wr_file_content3;
    }

    public String getWr_file_content4() {
        return wr_file_content4;
    }

    public String getWr_file_content5() {
        return wr_file_content5;
    }

    public String getOwner_profile_img() {
        return owner_profile_img;
    }

    public int getPic_height() {
        return pic_height;
    }

    public int getPic_width() {
        return pic_width;
    }

    public int getFile01_height() {
        return file01_height;
    }

    public int getFile01_width() {
        return file01_width;
    }

    public int getFile02_height() {
        return file02_height;
    }

    public int getFile02_width() {
        return file02_width;
    }

    public int getWr_good() {
        return wr_good;
    }

    public int getShare_count() {
        return share_count;
    }

    public String getGood_check() {
        return good_check;
    }

    public String getScrap_check() {
        return scrap_check;
    }
}
