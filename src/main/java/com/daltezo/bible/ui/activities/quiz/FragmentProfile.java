package com.daltezo.bible.ui.activities.quiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daltezo.bible.R;
import com.daltezo.bible.ui.activities.bean.GameData;
import com.daltezo.bible.ui.activities.bean.User;

/**
 * The member's quiz profile: name and total score, taken from the activity it is attached to.
 */
public class FragmentProfile extends Fragment {

    public interface Listener {
        User getUser_2();

        GameData getGameData();
    }

    private Listener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (Listener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        TextView profile_name = view.findViewById(R.id.profile_name);
        TextView profile_score = view.findViewById(R.id.profile_score);
        User user = listener.getUser_2();
        if (user != null) {
            profile_name.setText(user.getUserDisplayName());
        }
        profile_score.setText(getString(R.string.quiz_profile_score, listener.getGameData().getTotalScore()));
        return view;
    }
}
