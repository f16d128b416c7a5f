/*
 * Holds the quiz profile: id, display name, email, profile image and creation time as a long. Only
 * the display name and creation time have getters; id, email and image can only be set. Until
 * filled, the strings are null and the time is 0.
 */
package com.daltezo.bible.ui.activities.bean;

/**
 * The member's quiz profile under userprofile/<uid>.
 */
public class User {

    private String userID;
    private String userDisplayName;
    private String email;
    private String profileImage;
    private long accountCreateDate;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public long getAccountCreateDate() {
        return accountCreateDate;
    }

    public void setAccountCreateDate(long accountCreateDate) {
        this.accountCreateDate = accountCreateDate;
    }
}
