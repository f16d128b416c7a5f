// Stand-in for Kakao SDK v1 com.kakao.usermgmt.response.MeV2Response: the signed-in user's profile.
package com.kakao.usermgmt.response;

/**
 * Lacks getKakaoAccount(), which Kakao's MeV2Response uses for email.
 */
public class MeV2Response {
    private final long id;
    private final String nickname;
    private final String profileImagePath;

    public MeV2Response(long id, String nickname, String profileImagePath) {
        this.id = id;
        this.nickname = nickname;
        this.profileImagePath = profileImagePath;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    /** The account setting gives one picture, so the thumbnail is that picture. */
    public String getThumbnailImagePath() {
        return profileImagePath;
    }
}
