package com.daltezo.bible.api.models;

/**
 * A board card fetched again (GET_CONTENT_DETAIL_REFRASH); same keys as MainWidgetLIstResponse.
 */
public class DetailInfoRefreshResponse {

    private String as_level;
    private String bo_table;
    private String botable_name;
    private String cate;
    private String chat_icon;
    private String date;
    private String wr_subject;
    private String wr_name;
    private String wr_mb_id;
    private String wr_link1;
    private int wr_id;
    private String wr_file_content5;
    private String wr_file_content4;
    private String wr_file_content3;
    private String wr_file_content2;
    private String wr_file_content;
    private String wr_4;
    private String wr_5;
    private String wr_7;
    private String wr_8;
    private String wr_9;
    private String wr_10;
    private String view_icon;
    private int total_page;
    private String target;
    private String target_bo_name;
    private int file01_height;
    private int file01_width;
    private int file02_height;
    private int file02_width;
    private String heart_icon;
    private String heart_icon_01;
    private String heart_icon_02;
    private String img_array;
    private String string_array;
    private int index;
    private String like_icon;
    private String owner_profile_img;
    private String locker_icon;
    private String locker_icon_01;
    private String locker_icon_02;
    private String nogood_check;
    private String pic;
    private int pic_height;
    private int pic_width;
    private String rec_file;
    private String rec_play_btn;
    private String rec_play_btn2;
    private String rec_stop_btn;
    private int skin;
    private String reply;
    private int share_count;
    private String shingo;
    private String option_01;
    private String option_02;
    private String option_03;
    private String option_04;
    private String option_05;
    private String option_06;
    private String option_07;
    private String option_08;
    private String option_09;
    private String option_10;
    private String option_11;
    private String option_12;
    private String option_13;
    private String option_14;
    private String option_15;
    private String option_16;
    private String option_17;
    private String option_18;
    private String option_19;
    private String option_20;
    private String good_check;
    private String scrap_check;
    private int wr_good;
    private int wr_hit;
    private int wr_comment;

    public String getAs_level() {
        return as_level;
    }

    public String getBo_table() {
        return bo_table;
    }

    public String getBotable_name() {
        return botable_name;
    }

    public String getCate() {
        return cate;
    }

    public String getChat_icon() {
        return chat_icon;
    }

    public String getDate() {
        return date;
    }

    public String getWr_subject() {
        return wr_subject;
    }

    public String getWr_name() {
        return wr_name;
    }

    public String getWr_mb_id() {
        return wr_mb_id;
    }

    public String getWr_link1() {
        return wr_link1;
    }

    public int getWr_id() {
        return wr_id;
    }

    public String getWr_file_content5() {
        return wr_file_content5;
    }

    public String getWr_file_content4() {
        return wr_file_content4;
    }

    public String getWr_file_content3() {
        return wr_file_content3;
    }

    public String getWr_file_content2() {
        return wr_file_content2;
    }

    public String getWr_file_content() {
        return wr_file_content;
    }

    public String getWr_4() {
        return wr_4;
    }

    public String getWr_5() {
        return wr_5;
    }

    public String getWr_7() {
        return wr_7;
    }

    public String getWr_8() {
        return wr_8;
    }

    public String getWr_9() {
        return wr_9;
    }

    public String getWr_10() {
        return wr_10;
    }

    public String getView_icon() {
        return view_icon;
    }

    public int getTotal_page() {
        return total_page;
    }

    public String getTarget() {
        return target;
    }

    public String getTarget_bo_name() {
        return target_bo_name;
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

    public String getHeart_icon() {
        return heart_icon;
    }

    public String getHeart_icon_01() {
        return heart_icon_01;
    }

    public String getHeart_icon_02() {
        return heart_icon_02;
    }

    public String getImg_array() {
        return img_array;
    }

    public String getString_array() {
        return string_array;
    }

    public int getIndex() {
        return index;
    }

    public String getLike_icon() {
        return like_icon;
    }

    public String getOwner_profile_img() {
        return owner_profile_img;
    }

    public String getLocker_icon() {
        return locker_icon;
    }

    public String getLocker_icon_01() {
        return locker_icon_01;
    }

    public String getLocker_icon_02() {
        return locker_icon_02;
    }

    public String getNogood_check() {
        return nogood_check;
    }

    public String getPic() {
        return pic;
    }

    public int getPic_height() {
        return pic_height;
    }

    public int getPic_width() {
        return pic_width;
    }

    public String getRec_file() {
        return rec_file;
    }

    public String getRec_play_btn() {
        return rec_play_btn;
    }

    public String getRec_play_btn2() {
        return rec_play_btn2;
    }

    public String getRec_stop_btn() {
        return rec_stop_btn;
    }

    public int getSkin() {
        return skin;
    }

    public String getReply() {
        return reply;
    }

    public int getShare_count() {
        return share_count;
    }

    public String getShingo() {
        return shingo;
    }

    public String getOption_01() {
        return option_01;
    }

    public String getOption_02() {
        return option_02;
    }

    public String getOption_03() {
        return option_03;
    }

    public String getOption_04() {
        return option_04;
    }

    public String getOption_05() {
        return option_05;
    }

    public String getOption_06() {
        return option_06;
    }

    public String getOption_07() {
        return option_07;
    }

    public String getOption_08() {
        return option_08;
    }

    public String getOption_09() {
        return option_09;
    }

    public String getOption_10() {
        return option_10;
    }

    public String getOption_11() {
        return option_11;
    }

    public String getOption_12() {
        return option_12;
    }

    public String getOption_13() {
        return option_13;
    }

    public String getOption_14() {
        return option_14;
    }

    public String getOption_15() {
        return option_15;
    }

    public String getOption_16() {
        return option_16;
    }

    public String getOption_17() {
        return option_17;
    }

    public String getOption_18() {
        return option_18;
    }

    public String getOption_19() {
        return option_19;
    }

    public String getOption_20() {
        return option_20;
    }

    public String getGood_check() {
        return good_check;
    }

    public String getScrap_check() {
        return scrap_check;
    }

    public int getWr_good() {
        return wr_good;
    }

    public int getWr_hit() {
        return wr_hit;
    }

    public int getWr_comment() {
        return wr_comment;
    }
}
