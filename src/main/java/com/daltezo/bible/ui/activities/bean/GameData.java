/*
 * Holds one member's quiz totals as five int counters with plain getters and setters. The empty
 * constructor leaves every counter at 0, while the SharedPreferences constructor fills each one
 * from a key built as the given prefix plus one of the quiz screen's constants.
 */
package com.daltezo.bible.ui.activities.bean;

import android.content.SharedPreferences;

import com.daltezo.bible.ui.activities.quiz.MenuHomeScreenActivity;

/**
 * The member's quiz totals, kept in the database under gamescoresimple/<uid>.
 */
public class GameData {

    private int levelCompleted;
    private int totalScore;
    private int countQuestionCompleted;
    private int countRightAnswareQuestions;
    private int countHowManyTimePlay;

    public GameData() {
    }

    /**
     * The totals stored on this device under the quiz screen's keys, each prefixed with key.
     */
    public GameData(SharedPreferences preferences, String key) {
        // Keys are plain concatenation, so values read back only if they were written under the
        // same prefix; a missing key reads as 0, so a device with nothing stored yields all zeros.
        levelCompleted = preferences.getInt(key + MenuHomeScreenActivity.LEVEL_COMPLETED, 0);
        totalScore = preferences.getInt(key + MenuHomeScreenActivity.TOTAL_SCORE, 0);
        countQuestionCompleted = preferences.getInt(key + MenuHomeScreenActivity.COUNT_QUESTION_COMPLETED, 0);
        countRightAnswareQuestions = preferences.getInt(key + MenuHomeScreenActivity.COUNT_RIGHT_ANSWARE_QUESTIONS, 0);
        countHowManyTimePlay = preferences.getInt(key + MenuHomeScreenActivity.HOW_MANY_TIMES_PLAY_QUIZ, 0);
    }

    public int getLevelCompleted() {
        return levelCompleted;
    }

    public void setLevelCompleted(int levelCompleted) {
        this.levelCompleted = levelCompleted;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getCountQuestionCompleted() {
        return countQuestionCompleted;
    }

    public void setCountQuestionCompleted(int countQuestionCompleted) {
        this.countQuestionCompleted = countQuestionCompleted;
    }

    public int getCountRightAnswareQuestions() {
        return countRightAnswareQuestions;
    }

    public void setCountRightAnswareQuestions(int countRightAnswareQuestions) {
        this.countRightAnswareQuestions = countRightAnswareQuestions;
    }

    public int getCountHowManyTimePlay() {
        return countHowManyTimePlay;
    }

    public void setCountHowManyTimePlay(int countHowManyTimePlay) {
        this.countHowManyTimePlay = countHowManyTimePlay;
    }
}
