/*
 * Maps the Kakao id check to a single String, result, which is read as text.
 */
package com.daltezo.bible.api.models;

/**
 * Answer of CHECK_ID_EXIST_KAKAO_NEW.
 */
public class UserLoginKakaoResponse {

    private String result;

    public String getResult() {
        return result;
    }
}
