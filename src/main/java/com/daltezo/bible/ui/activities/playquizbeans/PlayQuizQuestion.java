/*
 * Holds one question, its options and the answer index, filled by Gson from the raw JSON resource.
 * load parses the whole file as one array and copies it into a growable ArrayList, so callers can
 * reorder or remove questions.
 */
package com.daltezo.bible.ui.activities.playquizbeans;

import android.content.Context;

import com.daltezo.bible.R;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One quiz question from res/raw/quiz_questions.json: the question, its choices and the index of
 * the right one.
 */
public class PlayQuizQuestion {

    private String question;
    private List<String> options;
    private int answer;

    public String getQuestion() {
        return question;
    }

    public List<String> getOptions() {
        return options;
    }

    public int getAnswer() {
        return answer;
    }

    /**
     * The questions the app ships, in file order.
     */
    public static ArrayList<PlayQuizQuestion> load(Context context) {
        // Gson matches JSON keys to the field names question, options and answer; a missing key
        // leaves null or 0.
        InputStreamReader reader = new InputStreamReader(
                context.getResources().openRawResource(R.raw.quiz_questions), StandardCharsets.UTF_8);
        // Arrays.asList is fixed-size, hence the copy into a new ArrayList.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, PlayQuizQuestion[].class)));
    }
}
