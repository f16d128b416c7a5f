/*
 * Holds a single int score with a getter and setter; it is 0 until set.
 */
package com.daltezo.bible.ui.activities.bean;

/**
 * The score of one quiz level.
 */
public class LevelScore {

    private int levelScore;

    public int getLevelScore() {
        return levelScore;
    }

    public void setLevelScore(int levelScore) {
        this.levelScore = levelScore;
    }
}
