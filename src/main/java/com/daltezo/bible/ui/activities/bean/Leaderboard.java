/*
 * A leaderboard entry with name, score, profile picture and country code; only name and score can
 * be read back. LeaderboardActivity fills it through Gson and sorts by score.
 */
package com.daltezo.bible.ui.activities.bean;

/**
 * One member's entry under leaderboard/<uid>.
 */
public class Leaderboard {

    private String name;
    private int score;
    private String profilePic;
    private String countryCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
