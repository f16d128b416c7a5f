/*
 * An empty fragment; its nested Listener lets it ask the host for the current quiz User and
 * GameData.
 */
package com.daltezo.bible.ui.activities.quiz;

import androidx.fragment.app.Fragment;

import com.daltezo.bible.ui.activities.bean.GameData;
import com.daltezo.bible.ui.activities.bean.User;

/**
 * The member's quiz profile. The menu only declares it and implements its Listener.
 */
public class FragmentProfile extends Fragment {

    public interface Listener {
        User getQuizUser();

        GameData getGameData();
    }
}
