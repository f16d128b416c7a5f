// Stand-in for Kakao SDK v1 com.kakao.kakaostory.response.ProfileResponse: used only as a type (an AsyncTask result).
package com.kakao.kakaostory.response;

/**
 * Empty; Kakao's holds the story profile.
 */
public class ProfileResponse {
}
