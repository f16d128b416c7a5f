/*
 * Shows a report dialog with six selectable rows and a send button, and submits the chosen row to
 * the server. The constructor stores the board name, post ids, member id and origin page, then
 * `init` looks up the views and attaches all listeners. Tapping a row marks its image as selected,
 * resets the other five, and records the row's number "1" to "6" in `va`. Send builds a report
 * request from the stored fields plus `va` and enqueues it asynchronously. When a reply arrives,
 * `M.hideShingoDialog` is called and a toast is shown.
 */
package com.daltezo.bible.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.muddzdev.styleabletoast.StyleableToast;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.CommentReportResponse;
import com.daltezo.bible.helpers.M;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShingoDialog extends Dialog {

    private Context mContext;
    /**
     * Every request created by the send button is added here, one entry per tap, so tapping send
     * twice adds two separate calls.
     */
    private Set<Call<CommentReportResponse>> CallContentReport;

    ImageView Img_Click01, Img_Click02, Img_Click03, Img_Click04, Img_Click05, Img_Click06;
    TextView Text_close;
    LinearLayout Layout_Click01, Layout_Click02, Layout_Click03, Layout_Click04, Layout_Click05, Layout_Click06;

    String S_wr_parent;
    String S_wr_id;
    String S_mb_id;
    String S_bo_name;
    String S_frompage;
    /**
     * Starts at "1" to match `init`, which draws row 1 as selected, so sending without touching
     * any row reports choice 1.
     */
    String va = "1";

    public ShingoDialog(Context context, String bo_name, String wr_id, String wr_parent,  String mb_id, String frompage) {
        super(context);
        // A window feature must be requested before content is added, so this has to stay ahead of
        // `setContentView`.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shingo);
        mContext = context;
        S_bo_name = bo_name;
        S_wr_id = wr_id;
        S_wr_parent = wr_parent;
        S_mb_id = mb_id;
        S_frompage = frompage;
        CallContentReport = new HashSet<>();
        // `init` relies on `findViewById`, which finds nothing until the layout is set, so it must
        // run after `setContentView`.
        init();
        Log.e("FROM_PAGE", S_frompage);
    }

    public void init() {
        Text_close = (TextView) findViewById(R.id.Text_close);
        Img_Click01 = (ImageView) findViewById(R.id.Img_Click01);
        Img_Click02 = (ImageView) findViewById(R.id.Img_Click02);
        Img_Click03 = (ImageView) findViewById(R.id.Img_Click03);
        Img_Click04 = (ImageView) findViewById(R.id.Img_Click04);
        Img_Click05 = (ImageView) findViewById(R.id.Img_Click05);
        Layout_Click01 = (LinearLayout) findViewById(R.id.Layout_Click01);
        Layout_Click02 = (LinearLayout) findViewById(R.id.Layout_Click02);
        Layout_Click03 = (LinearLayout) findViewById(R.id.Layout_Click03);
        Layout_Click04 = (LinearLayout) findViewById(R.id.Layout_Click04);
        Layout_Click05 = (LinearLayout) findViewById(R.id.Layout_Click05);
        Layout_Click06 = (LinearLayout) findViewById(R.id.Layout_Click06);
        Img_Click06 = (ImageView) findViewById(R.id.Img_Click06);

        Button send_shingo = findViewById(R.id.send_shingo);

        // `va` is read when send is tapped, not when the listener is built, so the most recently
        // tapped row is the one reported.
        send_shingo.setOnClickListener(v -> {

            // The request carries the board name, post id, parent id, member id and selected
            // choice in that order; a new call object is made on every tap.
            final Call<CommentReportResponse> CommentReport = WizServerApi.getInstance(M.getM("AppUrl", mContext)).getService().getReportComment(S_bo_name, S_wr_id, S_wr_parent, S_mb_id, va);
            CallContentReport.add(CommentReport);
            CommentReport.enqueue(new Callback<CommentReportResponse>() {
                @Override
                public void onResponse(Call<CommentReportResponse> call, Response<CommentReportResponse> response) {
                    // For a non-2xx reply nothing happens, so the dialog stays open and no toast
                    // appears.
                    if (response.isSuccessful()) {
                        Log.d("response", "CallContentReport__Success");
                        CommentReportResponse mresult = response.body();
                        Log.d("Presenter", "ResponseBody --> " + mresult);

                        // The dialog is hidden before the toast, so the toast is shown over the
                        // screen underneath.
                        M.hideShingoDialog();
                        // The toast text comes from the server's response body rather than from a
                        // fixed string.
                        StyleableToast toast = StyleableToast.makeText(mContext, mresult.getMsg(), Toast.LENGTH_LONG);
                        toast.show();

                    }
                }

                @Override
                public void onFailure(Call<CommentReportResponse> call, Throwable t) {
                    Log.d("response", String.valueOf(t));
                    // A failed request still closes the dialog, and says the report was not sent.
                    M.hideShingoDialog();
                    // Unlike a successful reply, this message is fixed in the app.
                    StyleableToast toast = StyleableToast.makeText(mContext, "서버와의 통신에 실패하였습니다.", Toast.LENGTH_LONG);
                    toast.show();

                }
            });
        });

        // click02 marks the selected choice and click01 an unselected one.
        final Drawable clickon = getContext().getResources().getDrawable(R.drawable.click02);

            // Both drawables are loaded once and shared by the close listener and all six row
            // listeners.
            final Drawable offclick = getContext().getResources().getDrawable(R.drawable.click01);

             // Initial state: only image 1 uses the selected drawable, matching the starting `va`
             // of "1".
             Img_Click01.setImageDrawable(clickon);
             Img_Click02.setImageDrawable(offclick);
             Img_Click03.setImageDrawable(offclick);
             Img_Click04.setImageDrawable(offclick);
             Img_Click05.setImageDrawable(offclick);
             Img_Click06.setImageDrawable(offclick);

            // Tapping the close label goes straight to `M.hideShingoDialog` without sending
            // anything, so any selection is discarded.
            Text_close.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     M.hideShingoDialog();
                 }
             });

            // Every row listener sets all six images, which keeps exactly one row drawn as
            // selected. For example, tapping row 4 puts the selected drawable on image 4, the
            // unselected one on images 1–3, 5 and 6, and sets `va` to "4".
            Layout_Click01.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Img_Click01.setImageDrawable(clickon);
                     Img_Click02.setImageDrawable(offclick);
                     Img_Click03.setImageDrawable(offclick);
                     Img_Click04.setImageDrawable(offclick);
                     Img_Click05.setImageDrawable(offclick);
                     Img_Click06.setImageDrawable(offclick);
                     // Listeners store `va` as a string because it is passed as-is to the report
                     // request.
                     va = "1";
                 }
             });

            Layout_Click02.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Img_Click01.setImageDrawable(offclick);
                     Img_Click02.setImageDrawable(clickon);
                     Img_Click03.setImageDrawable(offclick);
                     Img_Click04.setImageDrawable(offclick);
                     Img_Click05.setImageDrawable(offclick);
                     Img_Click06.setImageDrawable(offclick);
                     va = "2";
                 }
             });

            Layout_Click03.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Img_Click01.setImageDrawable(offclick);
                     Img_Click02.setImageDrawable(offclick);
                     Img_Click03.setImageDrawable(clickon);
                     Img_Click04.setImageDrawable(offclick);
                     Img_Click05.setImageDrawable(offclick);
                     Img_Click06.setImageDrawable(offclick);
                     va = "3";
                 }
             });

            Layout_Click04.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Img_Click01.setImageDrawable(offclick);
                     Img_Click02.setImageDrawable(offclick);
                     Img_Click03.setImageDrawable(offclick);
                     Img_Click04.setImageDrawable(clickon);
                     Img_Click05.setImageDrawable(offclick);
                     Img_Click06.setImageDrawable(offclick);
                     va = "4";
                 }
             });
            Layout_Click05.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Img_Click01.setImageDrawable(offclick);
                     Img_Click02.setImageDrawable(offclick);
                     Img_Click03.setImageDrawable(offclick);
                     Img_Click04.setImageDrawable(offclick);
                     Img_Click05.setImageDrawable(clickon);
                     Img_Click06.setImageDrawable(offclick);
                     va = "5";
                 }
             });

            // The sixth image is looked up last in `init`, but it is assigned before any listener
            // runs, so this row behaves like the others.
            Layout_Click06.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Img_Click01.setImageDrawable(offclick);
                     Img_Click02.setImageDrawable(offclick);
                     Img_Click03.setImageDrawable(offclick);
                     Img_Click04.setImageDrawable(offclick);
                     Img_Click05.setImageDrawable(offclick);
                     Img_Click06.setImageDrawable(clickon);
                     va = "6";
                 }
             });
    }

}
