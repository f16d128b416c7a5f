/*
 * Runs one round over the questions from PlayQuizQuestion.load. onCreateView loads them and shows
 * the first, and each answer tap counts a right answer and moves on. After the last one,
 * finishRound adds the round to the listener's GameData and asks the listener to save. index and
 * rightAnswers are the round's only state and are reset whenever the view is made. setListener
 * must be called before the last answer, as finishRound uses the listener directly.
 */
package com.daltezo.bible.ui.activities.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daltezo.bible.R;
import com.daltezo.bible.ui.activities.bean.GameData;
import com.daltezo.bible.ui.activities.bean.LevelScore;
import com.daltezo.bible.ui.activities.bean.User;
import com.daltezo.bible.ui.activities.playquizbeans.PlayQuizQuestion;

import java.util.ArrayList;

/**
 * One quiz round: the shipped questions one at a time, each with its answer buttons. At the end the
 * round's score is added to the member's GameData and the listener saves it.
 */
public class QuizPlayFragment extends Fragment implements View.OnClickListener {

    /**
     * finishRound changes the GameData and LevelScore it gets here in place and then calls
     * saveScoreInFirebase; getQuizUser may return null.
     */
    public interface Listener {
        GameData getGameData();

        User getQuizUser();

        /** The finished level's score, which saveScoreInFirebase stores as the last one. */
        LevelScore getCurrentLevelInfo();

        void saveScoreInFirebase();
    }

    /**
     * A round with 9 right answers scores 90.
     */
    static final int POINTS_PER_RIGHT_ANSWER = 10;

    private Listener listener;
    private ArrayList<PlayQuizQuestion> questions;
    /**
     * Position in questions of the question on screen; it equals questions.size() once the round
     * is over.
     */
    private int index;
    private int rightAnswers;

    private TextView quiz_progress, quiz_score, quiz_question;
    private final Button[] answerButtons = new Button[4];
    private Button quiz_finish;

    public static QuizPlayFragment newInstance(Bundle params) {
        QuizPlayFragment fragment = new QuizPlayFragment();
        fragment.setArguments(params);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_play, container, false);
        quiz_progress = view.findViewById(R.id.quiz_progress);
        quiz_score = view.findViewById(R.id.quiz_score);
        quiz_question = view.findViewById(R.id.quiz_question);
        answerButtons[0] = view.findViewById(R.id.quiz_answer_1);
        answerButtons[1] = view.findViewById(R.id.quiz_answer_2);
        answerButtons[2] = view.findViewById(R.id.quiz_answer_3);
        answerButtons[3] = view.findViewById(R.id.quiz_answer_4);
        for (Button button : answerButtons) {
            button.setOnClickListener(this);
        }
        quiz_finish = view.findViewById(R.id.quiz_finish);
        quiz_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentFragmentManager().popBackStack();
            }
        });

        // Reloaded on every new view, so a recreated view starts again from the first question
        // with no right answers. load must return at least one question, as showQuestion reads
        // index 0 at once.
        questions = PlayQuizQuestion.load(requireContext());
        index = 0;
        rightAnswers = 0;
        showQuestion();
        return view;
    }

    private void showQuestion() {
        PlayQuizQuestion question = questions.get(index);
        // Progress is one-based: index 0 of 10 questions shows as 1 of 10.
        quiz_progress.setText(getString(R.string.quiz_progress, index + 1, questions.size()));
        quiz_score.setText(getString(R.string.quiz_score, rightAnswers * POINTS_PER_RIGHT_ANSWER));
        quiz_question.setText(question.getQuestion());
        // Buttons past the option count are hidden, so with three options the fourth is GONE. A
        // later question with four options shows it again, and only the first four options ever
        // show.
        for (int i = 0; i < answerButtons.length; i++) {
            if (i < question.getOptions().size()) {
                answerButtons[i].setText(question.getOptions().get(i));
                answerButtons[i].setVisibility(View.VISIBLE);
            } else {
                answerButtons[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < answerButtons.length; i++) {
            // Only the clicked button's position is compared with getAnswer, a zero-based option
            // index. A wrong tap still counts as answered and advances.
            if (answerButtons[i] == v && i == questions.get(index).getAnswer()) {
                rightAnswers++;
            }
        }
        index++;
        if (index < questions.size()) {
            showQuestion();
        } else {
            finishRound();
        }
    }

    private void finishRound() {
        int score = rightAnswers * POINTS_PER_RIGHT_ANSWER;
        GameData gameData = listener.getGameData();
        // The round adds to the running totals: a total of 200 plus a 70-point round becomes 270,
        // and one level plus questions.size() questions are counted.
        gameData.setTotalScore(gameData.getTotalScore() + score);
        gameData.setLevelCompleted(gameData.getLevelCompleted() + 1);
        gameData.setCountQuestionCompleted(gameData.getCountQuestionCompleted() + questions.size());
        gameData.setCountRightAnswareQuestions(gameData.getCountRightAnswareQuestions() + rightAnswers);
        listener.getCurrentLevelInfo().setLevelScore(score);
        // Called after the totals and the level score are set, so the save sees this round.
        listener.saveScoreInFirebase();

        User user = listener.getQuizUser();
        // A null user or a null display name shows as an empty name.
        String name = user == null || user.getUserDisplayName() == null ? "" : user.getUserDisplayName();
        quiz_score.setText(getString(R.string.quiz_score, score));
        quiz_question.setText(getString(R.string.quiz_result, name, score, gameData.getTotalScore()));
        for (Button button : answerButtons) {
            button.setVisibility(View.GONE);
        }
        quiz_finish.setVisibility(View.VISIBLE);
    }
}
