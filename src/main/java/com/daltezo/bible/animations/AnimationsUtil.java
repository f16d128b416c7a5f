/*
 * Swaps the platform's default activity transition for app-defined enter and exit animations. Each
 * helper does nothing unless AppConstants.ENABLE_ANIMATIONS is on.
 */
package com.daltezo.bible.animations;

import android.app.Activity;

import com.daltezo.bible.R;
import com.daltezo.bible.app.AppConstants;

/**
 * Screen transitions, called right after startActivity or finish.
 */
public class AnimationsUtil {

    /**
     * A fade instead of the default slide.
     */
    public static void noneSlideInAnimation(Activity activity) {
        // When the switch is off nothing is overridden, so the system's default transition plays
        // instead.
        if (AppConstants.ENABLE_ANIMATIONS) {
            // The first resource animates the incoming activity and the second animates the
            // outgoing one.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * The new screen slides in from the right over the old one.
     */
    public static void setSlideInAnimation(Activity activity) {
        if (AppConstants.ENABLE_ANIMATIONS) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
