/*
 * Builds a dialog without a title bar from four texts given by the caller and wires its two
 * buttons. The positive button saves the agreement through M.setM and dismisses, which runs
 * whatever dismiss listener the caller set. The negative button removes that listener before
 * dismissing, then finishes the activity that owns the dialog.
 */
package com.daltezo.bible.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.daltezo.bible.R;
import com.daltezo.bible.helpers.M;

/**
 * First-run agreement to the app's service terms. Agreeing stores "agreement" and dismisses the
 * dialog, and the splash goes on from its dismiss listener. Declining closes the app.
 */
public class AgreementAppServiceDialog extends Dialog {

    /**
     * The ad and navigation values are the splash's; they are kept with the dialog as the splash
     * hands them over.
     */
    public AgreementAppServiceDialog(Activity activity, String dialog_title, String dialog_text,
                                     String text_positive, String text_negative,
                                     String admob_percent, String admob_key01,
                                     String targetActivity, int splash_time) {
        super(activity);
        // requestWindowFeature has to come before setContentView, because Android refuses window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agreement);

        TextView title = findViewById(R.id.agreement_title);
        TextView text = findViewById(R.id.agreement_text);
        TextView positive = findViewById(R.id.agreement_positive);
        TextView negative = findViewById(R.id.agreement_negative);

        title.setText(dialog_title);
        text.setText(dialog_text);
        positive.setText(text_positive);
        negative.setText(text_negative);

        positive.setOnClickListener(view -> {
            // The choice is stored before dismiss(), so it is saved even if the dismiss listener
            // moves straight on to another screen.
            M.setM("agreement", "agreement", activity);
            dismiss();
        });
        negative.setOnClickListener(view -> {
            // Without agreement the app doesn't go on: the splash's listener is dropped first.
            setOnDismissListener(null);
            dismiss();
            // finish() runs on the activity passed in, so the whole screen closes, not just the
            // dialog.
            activity.finish();
        });
    }
}
