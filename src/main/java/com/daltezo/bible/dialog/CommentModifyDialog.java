/*
 * Shows a dialog for editing an existing comment, prefilled with its current text, and sends the
 * edited text to the server. The constructor stores the post and comment identifiers plus the old
 * text, inflates the same dialog_comment01 layout used for replies and calls init. init requests
 * focus and the keyboard, sets up the send-button coloring and the prefill, and on tap enqueues a
 * getModifyComment request through WizServerApi. A successful response makes the page named by
 * frompage call its static GetComment and then calls M.hideCommentModifyDialog; a failure is only
 * logged.
 */
package com.daltezo.bible.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.CommentModifyResponse;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.DetailView.CommentActivity;
import com.daltezo.bible.ui.activities.DetailView.DetailViewWiz;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentModifyDialog extends Dialog {

    private Context mContext;
    private LinearLayout LayoutClose;
    TextView title;
    EditText Edit_Content;

    LinearLayout send_msg;
    TextView send_msg_text;

    private String C_mode;
    private String C_wr_comment;
    private String C_wr_comment_reply;
    private String C_wr_name;
    private String C_as_re_mb;
    private String C_as_re_name;
    private String C_wr_id;
    private String C_wr_parent;
    private String C_bo_name;
    private String C_comment;
    private String C_frompage;

    /**
     * Collects every edit call this dialog enqueues; each accepted tap adds a newly built Call.
     */
    private Set<Call<CommentModifyResponse>> CallContentModify;

    /**
     * wr_content is the comment's current text, used as the starting value of the field. The other
     * strings go unchanged into the request, and frompage, which must be non-null because
     * onResponse calls equals on it, chooses which screen reloads its comments.
     */
    public CommentModifyDialog(Context context
            , String mode
            , String bo_name
            , String wr_id
            ,String wr_parent
            ,String wr_comment
            ,String wr_comment_reply
            ,String wr_name
            ,String as_re_mb
            ,String as_re_name
            ,String wr_content
    ,String frompage
    ) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
        CommentModifyDialog.this.C_mode = mode;
        CommentModifyDialog.this.C_wr_comment = wr_comment;
        CommentModifyDialog.this.C_wr_comment_reply = wr_comment_reply;
        CommentModifyDialog.this.C_wr_name = wr_name;
        CommentModifyDialog.this.C_as_re_mb = as_re_mb;
        CommentModifyDialog.this.C_as_re_name = as_re_name;
        CommentModifyDialog.this.C_wr_id = wr_id;
        CommentModifyDialog.this.C_wr_parent = wr_parent;
        CommentModifyDialog.this.C_bo_name = bo_name;
        CommentModifyDialog.this.C_comment = wr_content;
        CommentModifyDialog.this.C_frompage = frompage;
        CallContentModify = new HashSet<Call<CommentModifyResponse>>();
        // The layout must be set before init, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.dialog_comment01);
        init();
    }

    public void init() {
        LayoutClose = (LinearLayout) findViewById(R.id.LayoutClose);

        Edit_Content = (EditText)findViewById(R.id.Edit_Content);
        //키보드 자동으로 올리기
        Edit_Content.post(new Runnable() {
            @Override
            public void run() {
                Edit_Content.setFocusableInTouchMode(true);
                Edit_Content.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(Edit_Content, 0);
            }
        });
        title= (TextView) findViewById(R.id.title);
        // A fixed title meaning edit comment; unlike the reply dialog, no author name is shown.
        title.setText("댓글수정");


        send_msg= (LinearLayout) findViewById(R.id.send_msg);
        send_msg_text= (TextView) findViewById(R.id.send_msg_text);
        // Red button with light text while there is text, light grey with black text when empty.
        // onTextChanged sees the new text and runs after beforeTextChanged, so its colors are the
        // ones that remain.
        Edit_Content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length()>0) {
                    send_msg.setBackgroundColor(Color.parseColor("#c44c40"));
                    send_msg_text.setTextColor(Color.parseColor("#ededed"));
                }else{
                    send_msg.setBackgroundColor(Color.parseColor("#ededed"));
                    send_msg_text.setTextColor(Color.parseColor("#000000"));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0) {
                    send_msg.setBackgroundColor(Color.parseColor("#c44c40"));
                    send_msg_text.setTextColor(Color.parseColor("#ededed"));
                }else{
                    send_msg.setBackgroundColor(Color.parseColor("#ededed"));
                    send_msg_text.setTextColor(Color.parseColor("#000000"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Set after the watcher is added so the prefill fires it and the button starts red for a
        // non-empty comment. If it were set before, the button would keep the layout's colors
        // until the first edit.
        Edit_Content.setText(C_comment);
        send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field makes the tap do nothing, but text of only spaces passes and is
                // sent as "" after the trim below.
                if(Edit_Content.getText().length() != 0) {

                    String content = Edit_Content.getText().toString().trim();

                    // content carries the edited text, the other values are the stored arguments,
                    // and the values M.getM returns for the keys AppUrl and mb_id are added. All
                    // parameters are Strings, so the order must match getModifyComment; a swapped
                    // pair would still compile.
                    final Call<CommentModifyResponse> CallContentmodify = WizServerApi.getInstance(M.getM("AppUrl",mContext)).getService().getModifyComment(
                            C_mode,
                            C_bo_name,
                            C_wr_id,
                            C_wr_parent,
                            C_wr_comment,
                            C_wr_comment_reply,
                            C_wr_name,
                            C_as_re_mb,
                            C_as_re_name,
                            M.getM("mb_id",mContext),
                            content
                    );
                    CallContentModify.add(CallContentmodify);
                    // Retrofit on Android runs the request in the background and delivers these
                    // callbacks on the main thread.
                    CallContentmodify.enqueue(new Callback<CommentModifyResponse>() {
                        @Override
                        public void onResponse(Call<CommentModifyResponse> call, Response<CommentModifyResponse> response) {
                            // Only an HTTP 2xx response reloads and closes; any other status, like
                            // a network failure below, leaves the dialog open with nothing shown
                            // to the user.
                            if (response.isSuccessful()) {
                                Log.d("response","CallContentModify__Success");
                                CommentModifyResponse responseBody = response.body();
                                Log.d("Presenter", "ResponseBody --> " + responseBody);
                                // Calls the page's static GetComment, not the AddComment used
                                // after a reply. frompage must match "detailViewWiz" or
                                // "CommentActivity" exactly, including case, otherwise nothing
                                // reloads though M.hideCommentModifyDialog is still called.
                                if(C_frompage.equals("detailViewWiz")) {
                                    DetailViewWiz.GetComment();
                                }
                                if(C_frompage.equals("CommentActivity")) {
                                    CommentActivity.GetComment();
                                }
                                M.hideCommentModifyDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<CommentModifyResponse> call, Throwable t) {
                            Log.e("response", String.valueOf(t));
                        }
                    });
                }
            }
        });

        LayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close area calls M.hideCommentModifyDialog and sends nothing.
                M.hideCommentModifyDialog();
            }
        });
    }
}
