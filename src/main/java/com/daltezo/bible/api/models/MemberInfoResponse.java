/*
 * Holds a member's picture and name as two read-only strings, and either one reads null when its
 * key is absent.
 */
package com.daltezo.bible.api.models;

/**
 * A member's name and picture (GET_MEMBER_INFO).
 */
public class MemberInfoResponse {

    private String mb_profile_img;
    private String mb_name;

    public String getMb_profile_img() {
        return mb_profile_img;
    }

    public String getMb_name() {
        return mb_name;
    }
}
