/*
 * Holds the sound and vibration flags as read-only booleans that default to false; the class has
 * no setters.
 */
package com.daltezo.bible.ui.activities.bean;

/**
 * The member's quiz settings under usersetting/<uid>.
 */
public class Settings {

    private boolean sound;
    private boolean vibration;

    public boolean isSound() {
        return sound;
    }

    public boolean isVibration() {
        return vibration;
    }
}
