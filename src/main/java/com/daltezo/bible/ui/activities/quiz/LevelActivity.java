/*
 * Lists every question from PlayQuizQuestion.load next to the text of its right answer, one plain
 * row each, with no taps handled.
 */
package com.daltezo.bible.ui.activities.quiz;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltezo.bible.R;
import com.daltezo.bible.ui.activities.playquizbeans.PlayQuizQuestion;

import java.util.ArrayList;

/**
 * Learning: every quiz question with its right answer.
 */
public class LevelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);

        ArrayList<String> rows = new ArrayList<>();
        // getAnswer is used as an index into getOptions, so an answer of 2 shows the third option;
        // the question and that option fill the quiz_level_row format.
        for (PlayQuizQuestion question : PlayQuizQuestion.load(this)) {
            rows.add(getString(R.string.quiz_level_row, question.getQuestion(),
                    question.getOptions().get(question.getAnswer())));
        }
        ListView level_list = findViewById(R.id.level_list);
        level_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
