/*
 * Drives sign-up as a short exchange with the presenter. onCreate requests both privacy texts,
 * leaving the id field asks whether the id is taken, and the next button validates the form before
 * a final id check. Answers come back through ShowPrivacy01, ShowPrivacy02, CheckNickExist and
 * CheckNickExistGoToProfile. Only a free id in the last of these moves on to ProfileActivity. The
 * back key and the back label both return to CLoginActivity.
 */
package com.daltezo.bible.ui.activities.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.muddzdev.styleabletoast.StyleableToast;
import com.daltezo.bible.R;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.presenters.RegisterActivityPresenter;
import com.daltezo.bible.ui.views.RegisterActivityOverviewView;

/**
 * Sign-up with an id and a password. Shows the two privacy texts to agree to, checks that the id
 * is free, then hands mode "email", the id and the password (extra "PW") on to ProfileActivity,
 * which registers the member with a nickname and picture.
 */
public class RegisterActivity extends AppCompatActivity implements RegisterActivityOverviewView {

    private RegisterActivityPresenter presenter;

    public Activity activity;

    EditText register_id, register_pw, register_pw_confirm;
    TextView register_back, register_id_check, register_privacy01, register_privacy02;
    CheckBox register_agree01, register_agree02;
    Button register_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = RegisterActivity.this;
        setContentView(R.layout.activity_register);

        // The presenter is made and attached before init and the privacy requests, as both use it.
        CallPresenter();
        init();

        presenter.CallPrivacy01(M.getM("AppUrl", activity));
        presenter.CallPrivacy02(M.getM("AppUrl", activity));
    }

    private void CallPresenter() {
        presenter = new RegisterActivityPresenter();
        presenter.attachView(this);
    }

    private void init() {
        register_back = (TextView) findViewById(R.id.register_back);
        register_id = (EditText) findViewById(R.id.register_id);
        register_id_check = (TextView) findViewById(R.id.register_id_check);
        register_pw = (EditText) findViewById(R.id.register_pw);
        register_pw_confirm = (EditText) findViewById(R.id.register_pw_confirm);
        register_privacy01 = (TextView) findViewById(R.id.register_privacy01);
        register_privacy02 = (TextView) findViewById(R.id.register_privacy02);
        register_agree01 = (CheckBox) findViewById(R.id.register_agree01);
        register_agree02 = (CheckBox) findViewById(R.id.register_agree02);
        register_next = (Button) findViewById(R.id.register_next);

        // Lets the long privacy texts scroll inside their TextViews.
        register_privacy01.setMovementMethod(new ScrollingMovementMethod());
        register_privacy02.setMovementMethod(new ScrollingMovementMethod());

        // The id is checked when the field loses focus, as ProfileActivity does for the nickname.
        register_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String id = register_id.getText().toString().trim();
                // Runs only when focus leaves a non-empty field, so passing through an empty id
                // sends nothing.
                if (!hasFocus && id.length() != 0) {
                    presenter.CallProfileIDExist(M.getM("AppUrl", activity), id);
                }
            }
        });

        register_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerNext();
            }
        });

        register_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });
    }

    /**
     * Checks the form, then asks the server once more whether the id is free; the answer arrives
     * in CheckNickExistGoToProfile.
     */
    public void registerNext() {
        String id = register_id.getText().toString().trim();
        // Trimmed as CLoginActivity trims the password it logs in with.
        String pw = register_pw.getText().toString().trim();

        // The first failing check shows its message and stops, so an empty id wins over an empty
        // password. Then the confirmation must equal the trimmed password (" 1234" and "1234 "
        // match), and both boxes must be ticked.
        if (id.length() == 0) {
            showError(getString(R.string.user_register_id_empty));
        } else if (pw.length() == 0) {
            showError(getString(R.string.user_register_pw_empty));
        } else if (!pw.equals(register_pw_confirm.getText().toString().trim())) {
            showError(getString(R.string.user_register_pw_differ));
        } else if (!register_agree01.isChecked() || !register_agree02.isChecked()) {
            showError(getString(R.string.user_register_agree_needed));
        } else {
            // The id is checked again here even if the focus check already said free, because the
            // answer to this call is what opens the profile step.
            presenter.CallProfileIDExist_goToProfile(M.getM("AppUrl", activity), id);
        }
    }

    private void goToLogin() {
        // Login is started before finish so the user lands there, and the zero transitions switch
        // screens without animation.
        startActivity(new Intent(activity, CLoginActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the default finish does not also run.
            goToLogin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String errorMessage) {
        StyleableToast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void ShowPrivacy01(String result) {
        register_privacy01.setText(result);
    }

    @Override
    public void ShowPrivacy02(String result) {
        register_privacy02.setText(result);
    }

    /**
     * "false" means no member uses this id.
     */
    @Override
    public void CheckNickExist(String success) {
        register_id_check.setVisibility(View.VISIBLE);
        // Any other answer, null included, is shown as taken.
        if ("false".equals(success)) {
            register_id_check.setText(R.string.user_register_id_free);
        } else {
            register_id_check.setText(R.string.user_register_id_taken);
        }
    }

    @Override
    public void CheckNickExistGoToProfile(String result) {
        // The label is updated first, so a taken id shows its message and the screen stays.
        CheckNickExist(result);
        if ("false".equals(result)) {
            Intent intent = new Intent(activity, ProfileActivity.class);
            intent.putExtra("mode", "email");
            // id and PW are read from the fields again when the answer arrives, so edits made
            // while the request ran are what ProfileActivity receives. name and profileImgUrl are
            // sent empty.
            intent.putExtra("id", register_id.getText().toString().trim());
            intent.putExtra("PW", register_pw.getText().toString().trim());
            intent.putExtra("name", "");
            intent.putExtra("profileImgUrl", "");
            startActivity(intent);
            // Finished so that back from ProfileActivity does not return to this form.
            finish();
        }
    }
}
