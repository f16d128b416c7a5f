/*
 * Holds the member's name, picture, level and memo as read-only strings. mb_level stays text, so
 * "10" and "9" compare as text, not as numbers.
 */
package com.daltezo.bible.api.models;

/**
 * My page info (GET_MEMBER_INFO_NEW).
 */
public class MyPageResponse {

    private String mb_name;
    private String mb_profile_img;
    private String mb_level;
    private String mb_memo;

    public String getMb_name() {
        return mb_name;
    }

    public String getMb_profile_img() {
        return mb_profile_img;
    }

    public String getMb_level() {
        return mb_level;
    }

    public String getMb_memo() {
        return mb_memo;
    }
}
