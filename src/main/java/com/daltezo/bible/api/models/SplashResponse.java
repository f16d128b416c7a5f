/*
 * Maps the app-settings answer field by field: each private field's name is the JSON key it takes.
 * The class has only getters and no setters or constructor, so values get in only through a mapper
 * writing the fields directly. Apart from splash_time, every value is a String kept exactly as the
 * server sends it, and any conversion to a color, number or switch is left to the code that reads
 * it. The same object is saved as JSON and parsed back, so renaming a field loses that key in new
 * answers and in settings saved earlier.
 */
package com.daltezo.bible.api.models;

/**
 * The app's settings (GET_APP_STANDARD), also stored as JSON under "settingData" and parsed back by the screens.
 */
public class SplashResponse {

    /**
     * login_skin through logo_area are all Strings, including the ones named as colors or opacity.
     * A value that is not a valid color or number still maps here and fails only where it is read.
     */
    private String login_skin;
    private String top_statusbar_color;
    private String splash_path;
    private String log_bg_color;
    private String log_bg1;
    private String log_bg2;
    private String logo_opacity;
    private String logo_bg;
    private String logo_area;
    /**
     * The numbered text settings run from 1 to 9 here and resume at 20 below. Each is matched only
     * by its exact key name, so the numbering must stay as the server writes it.
     */
    private String text_setting1;
    private String text_setting2;
    private String text_setting3;
    private String text_setting4;
    private String text_setting5;
    private String text_setting6;
    private String text_setting7;
    private String text_setting8;
    private String text_setting9;
    private String log_bottom_text;
    private String form_bg;
    private String log_btn_text_color;
    private String log_btn_color;
    private String log_hint_color;
    private String log_text_color;
    /**
     * log_not_sign, log_kakao and log_facebook are Strings like the rest. They are read as text
     * rather than as booleans, whatever on or off values the server uses.
     */
    private String log_not_sign;
    private String log_kakao;
    private String log_facebook;
    /**
     * profile_skin through pro_line_color form the profile group, with the second numbered text
     * block from 20 to 26 placed inside it.
     */
    private String profile_skin;
    private String profile_bg_color;
    private String profile_bg_img;
    private String text_setting20;
    private String text_setting21;
    private String text_setting22;
    private String text_setting23;
    private String text_setting24;
    private String text_setting25;
    private String text_setting26;
    /**
     * The pro_ values that name colors and the ones that name images are plain Strings alike.
     * Nothing in the type tells them apart.
     */
    private String pro_btn_color;
    private String pro_btn_text_color;
    private String pro_input_text_color;
    private String pro_back_btn;
    private String pro_form_check;
    private String pro_font_color;
    private String pro_point_color;
    private String pro_profile_img;
    private String pro_camera_img;
    private String pro_hint_color;
    private String pro_line_color;
    /**
     * use_voice is text, not a boolean, so a reader compares it as a String.
     */
    private String use_voice;
    /**
     * s_menu_indicater_height is a String like the colors beside it, so any size it holds is
     * parsed by its reader.
     */
    private String s_menu_bg;
    private String menu_indicater_color;
    private String s_menu_text_color;
    private String s_menu_text_color_active;
    private String s_menu_indicater_height;
    private String s_menu_thema;
    private String write_btn;
    private String main_bot_ctaduse;
    /**
     * search_admob_prob, quiz_admob_percent and admob_percent all map even when they are not
     * numeric. Parsing them is left to whoever reads them.
     */
    private String search_admob_prob;
    private String admob_key3;
    private String youtube_ad;
    /**
     * The quiz_ values are grouped together, and quiz_admob_percent among them is text like the
     * other percents.
     */
    private String quiz_logo_img;
    private String quiz_img_btn_01;
    private String quiz_img_btn_02;
    private String quiz_img_btn_03;
    private String quiz_background_img_small;
    private String quiz_background_img_big;
    private String quiz_admob_percent;
    /**
     * The popup is described twice with the same three parts: the image, target_browser_gubun and
     * target_url. One set is plain and the other carries the _exit suffix.
     */
    private String popup_img_url_full;
    private String popup_target_browser_gubun;
    private String popup_target_url;
    private String popup_img_url_full_exit;
    private String popup_target_browser_gubun_exit;
    private String popup_target_url_exit;
    private String login_popup;
    /**
     * Two splash images arrive, splash_img and splash_img_long, and choosing between them is left
     * to the reader.
     */
    private String splash_img;
    private String splash_img_long;
    /**
     * dialog_title, dialog_text, text_positive and text_negative match, in order, the first four
     * texts that AgreementAppServiceDialog takes. admob_percent, admob_key1 and splash_time match
     * its later parameters.
     */
    private String dialog_title;
    private String dialog_text;
    private String text_positive;
    private String text_negative;
    private String admob_percent;
    private String admob_key1;
    private String admob_key2;
    private String admob_key4;
    private String admob_content_in;
    private String admob_under_banner;
    /**
     * The three inappID_ values are kept exactly as delivered.
     */
    private String inappID_01;
    private String inappID_02;
    private String inappID_03;
    /**
     * Numbered ad slots 6, 9 and 11 each come as a pair of Strings: a _use value and a _data
     * value.
     */
    private String ad_6_use;
    private String ad_6_data;
    private String ad_9_use;
    private String ad_9_data;
    private String ad_11_use;
    private String ad_11_data;
    /**
     * splash_time is the only field not kept as text. It is an int and stays 0 when the key is
     * missing, because nothing else ever sets it.
     */
    private int splash_time;
    /**
     * popup_use sits apart from the popup_ fields above but, like the other _use values, is plain
     * text.
     */
    private String popup_use;

    /**
     * Every getter returns its field unchanged. A key missing from the JSON leaves its String
     * field null, so callers check before use.
     */
    public String getLogin_skin() {
        return login_skin;
    }

    public String getTop_statusbar_color() {
        return top_statusbar_color;
    }

    public String getSplash_path() {
        return splash_path;
    }

    public String getLog_bg_color() {
        return log_bg_color;
    }

    public String getLog_bg1() {
        return log_bg1;
    }

    public String getLog_bg2() {
        return log_bg2;
    }

    public String getLogo_opacity() {
        return logo_opacity;
    }

    public String getLogo_bg() {
        return logo_bg;
    }

    public String getLogo_area() {
        return logo_area;
    }

    public String getText_setting1() {
        return text_setting1;
    }

    public String getText_setting2() {
        return text_setting2;
    }

    public String getText_setting3() {
        return text_setting3;
    }

    public String getText_setting4() {
        return text_setting4;
    }

    public String getText_setting5() {
        return text_setting5;
    }

    public String getText_setting6() {
        return text_setting6;
    }

    public String getText_setting7() {
        return text_setting7;
    }

    public String getText_setting8() {
        return text_setting8;
    }

    public String getText_setting9() {
        return text_setting9;
    }

    public String getLog_bottom_text() {
        return log_bottom_text;
    }

    public String getForm_bg() {
        return form_bg;
    }

    public String getLog_btn_text_color() {
        return log_btn_text_color;
    }

    public String getLog_btn_color() {
        return log_btn_color;
    }

    public String getLog_hint_color() {
        return log_hint_color;
    }

    public String getLog_text_color() {
        return log_text_color;
    }

    public String getLog_not_sign() {
        return log_not_sign;
    }

    public String getLog_kakao() {
        return log_kakao;
    }

    public String getLog_facebook() {
        return log_facebook;
    }

    public String getProfile_skin() {
        return profile_skin;
    }

    public String getProfile_bg_color() {
        return profile_bg_color;
    }

    public String getProfile_bg_img() {
        return profile_bg_img;
    }

    public String getText_setting20() {
        return text_setting20;
    }

    public String getText_setting21() {
        return text_setting21;
    }

    public String getText_setting22() {
        return text_setting22;
    }

    public String getText_setting23() {
        return text_setting23;
    }

    public String getText_setting24() {
        return text_setting24;
    }

    public String getText_setting25() {
        return text_setting25;
    }

    public String getText_setting26() {
        return text_setting26;
    }

    public String getPro_btn_color() {
        return pro_btn_color;
    }

    public String getPro_btn_text_color() {
        return pro_btn_text_color;
    }

    public String getPro_input_text_color() {
        return pro_input_text_color;
    }

    public String getPro_back_btn() {
        return pro_back_btn;
    }

    public String getPro_form_check() {
        return pro_form_check;
    }

    public String getPro_font_color() {
        return pro_font_color;
    }

    public String getPro_point_color() {
        return pro_point_color;
    }

    public String getPro_profile_img() {
        return pro_profile_img;
    }

    public String getPro_camera_img() {
        return pro_camera_img;
    }

    public String getPro_hint_color() {
        return pro_hint_color;
    }

    public String getPro_line_color() {
        return pro_line_color;
    }

    public String getUse_voice() {
        return use_voice;
    }

    public String getS_menu_bg() {
        return s_menu_bg;
    }

    public String getMenu_indicater_color() {
        return menu_indicater_color;
    }

    public String getS_menu_text_color() {
        return s_menu_text_color;
    }

    public String getS_menu_text_color_active() {
        return s_menu_text_color_active;
    }

    public String getS_menu_indicater_height() {
        return s_menu_indicater_height;
    }

    public String getS_menu_thema() {
        return s_menu_thema;
    }

    public String getWrite_btn() {
        return write_btn;
    }

    public String getMain_bot_ctaduse() {
        return main_bot_ctaduse;
    }

    public String getSearch_admob_prob() {
        return search_admob_prob;
    }

    public String getAdmob_key3() {
        return admob_key3;
    }

    public String getYoutube_ad() {
        return youtube_ad;
    }

    public String getQuiz_logo_img() {
        return quiz_logo_img;
    }

    public String getQuiz_img_btn_01() {
        return quiz_img_btn_01;
    }

    public String getQuiz_img_btn_02() {
        return quiz_img_btn_02;
    }

    public String getQuiz_img_btn_03() {
        return quiz_img_btn_03;
    }

    public String getQuiz_background_img_small() {
        return quiz_background_img_small;
    }

    public String getQuiz_background_img_big() {
        return quiz_background_img_big;
    }

    public String getQuiz_admob_percent() {
        return quiz_admob_percent;
    }

    public String getPopup_img_url_full() {
        return popup_img_url_full;
    }

    public String getPopup_target_browser_gubun() {
        return popup_target_browser_gubun;
    }

    public String getPopup_target_url() {
        return popup_target_url;
    }

    public String getPopup_img_url_full_exit() {
        return popup_img_url_full_exit;
    }

    public String getPopup_target_browser_gubun_exit() {
        return popup_target_browser_gubun_exit;
    }

    public String getPopup_target_url_exit() {
        return popup_target_url_exit;
    }

    public String getLogin_popup() {
        return login_popup;
    }

    public String getSplash_img() {
        return splash_img;
    }

    public String getSplash_img_long() {
        return splash_img_long;
    }

    public String getDialog_title() {
        return dialog_title;
    }

    public String getDialog_text() {
        return dialog_text;
    }

    public String getText_positive() {
        return text_positive;
    }

    public String getText_negative() {
        return text_negative;
    }

    public String getAdmob_percent() {
        return admob_percent;
    }

    public String getAdmob_key1() {
        return admob_key1;
    }

    public String getAdmob_key2() {
        return admob_key2;
    }

    public String getAdmob_key4() {
        return admob_key4;
    }

    public String getAdmob_content_in() {
        return admob_content_in;
    }

    public String getAdmob_under_banner() {
        return admob_under_banner;
    }

    public String getInappID_01() {
        return inappID_01;
    }

    public String getInappID_02() {
        return inappID_02;
    }

    public String getInappID_03() {
        return inappID_03;
    }

    public String getAd_6_use() {
        return ad_6_use;
    }

    public String getAd_6_data() {
        return ad_6_data;
    }

    public String getAd_9_use() {
        return ad_9_use;
    }

    public String getAd_9_data() {
        return ad_9_data;
    }

    public String getAd_11_use() {
        return ad_11_use;
    }

    public String getAd_11_data() {
        return ad_11_data;
    }

    public int getSplash_time() {
        return splash_time;
    }

    public String getPopup_use() {
        return popup_use;
    }
}
