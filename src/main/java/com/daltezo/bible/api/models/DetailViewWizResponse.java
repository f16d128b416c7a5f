package com.daltezo.bible.api.models;

/**
 * A post's detail (GET_CONTENT_DETAIL_NEW). img_array and string_array are plain strings.
 */
public class DetailViewWizResponse {

    private int wr_id;
    private String bo_table;
    private String target;
    private String img_array;
    private String string_array;
    private String wr_subject;
    private String wr_file_content2;
    private String wr_link1;
    private String wr_content;
    private String wr_name;
    private String date;
    private int wr_hit;
    private int wr_comment;
    private String sub_title;
    private String wr_file_content;
    private String wr_file_content3;
    private String wr_file_content4;
    private String wr_file_content5;
    private String pic;
    private String owner_profile_img;
    private int pic_height;
    private int pic_width;
    private int file01_height;
    private int file01_width;
    private int file02_height;
    private int file02_width;
    private int wr_good;
    private int share_count;
    private String good_check;
    private String scrap_check;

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

    public String getWr_subject() {
        return wr_subject;
    }

    public String getWr_file_content2() {
        return wr_file_content2;
    }

    public String getWr_link1() {
        return wr_link1;
    }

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

    public String getWr_file_content() {
        return wr_file_content;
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

    public String getPic() {
        return pic;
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
