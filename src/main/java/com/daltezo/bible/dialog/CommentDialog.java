/*
 * Shows a dialog where the user writes a reply to an existing comment and posts it to the server.
 * The constructor stores the identifiers of the target post and comment, inflates dialog_comment01
 * and calls init, which wires the views. Typing recolors the send button, and tapping it with text
 * builds a getReplyComment request through WizServerApi and enqueues it. On success the page named
 * by frompage gets its static AddComment called, M.hideCommentDialog is called and the server's
 * message is toasted. On failure M.hideCommentDialog is called and an error toast is shown.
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
import android.widget.Toast;

import com.muddzdev.styleabletoast.StyleableToast;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.CommentReplyResponse;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.DetailView.CommentActivity;
import com.daltezo.bible.ui.activities.DetailView.DetailViewWiz;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentDialog extends Dialog {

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
    private String C_frompage;

    /**
     * Collects every reply call this dialog enqueues; each accepted tap on send builds a new Call
     * and adds it here.
     */
    private Set<Call<CommentReplyResponse>> CallContentReply;

    /**
     * Every argument is stored as given and sent unchanged in the reply request, except frompage,
     * which only chooses which screen to refresh. frompage must be non-null because onResponse
     * calls equals on it, and wr_name is also shown in the title.
     */
    public CommentDialog(Context context, String mode,String bo_name,String wr_id,String wr_parent,String wr_comment,String wr_comment_reply,String wr_name,String as_re_mb,String as_re_name,String frompage) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
        CommentDialog.this.C_mode = mode;
        CommentDialog.this.C_wr_comment = wr_comment;
        CommentDialog.this.C_wr_comment_reply = wr_comment_reply;
        CommentDialog.this.C_wr_name = wr_name;
        CommentDialog.this.C_as_re_mb = as_re_mb;
        CommentDialog.this.C_as_re_name = as_re_name;
        CommentDialog.this.C_wr_id = wr_id;
        CommentDialog.this.C_wr_parent = wr_parent;
        CommentDialog.this.C_bo_name = bo_name;
        CommentDialog.this.C_frompage = frompage;
        CallContentReply = new HashSet<Call<CommentReplyResponse>>();
        // The layout must be set before init, because init finds its views here with findViewById
        // and would get null otherwise.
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
        // The title is a reply header followed by @ and the author name, e.g. wr_name "reader1"
        // gives "답글쓰기 (@reader1)".
        title.setText("답글쓰기 (@"+C_wr_name+")");

        send_msg= (LinearLayout) findViewById(R.id.send_msg);
        send_msg_text= (TextView) findViewById(R.id.send_msg_text);
        // Both callbacks apply one rule: red button with light text when there is text, light grey
        // with black text when empty. beforeTextChanged sees the old text and onTextChanged the
        // new one, so the colors from onTextChanged are the ones that stay; deleting the last
        // character gives length 1 then 0, ending grey.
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

        send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field makes the tap do nothing, but text of only spaces passes this
                // length check and is sent as an empty string after the trim below, e.g. "  " has
                // length 2 and becomes "".
                if(Edit_Content.getText().length() != 0) {

                    String content = Edit_Content.getText().toString().trim();

                    // Builds the request from the stored arguments plus the values M.getM returns
                    // for the keys AppUrl and mb_id. All parameters are Strings, so the order must
                    // match getReplyComment exactly; a swapped pair would still compile.
                    final Call<CommentReplyResponse> CallContentreply = WizServerApi.getInstance(M.getM("AppUrl",mContext)).getService().getReplyComment(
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
                    // Each accepted tap enqueues a new request, and nothing here blocks a second
                    // tap while one is in flight, so two quick taps send two requests.
                    CallContentReply.add(CallContentreply);
                    // enqueue runs the request off the main thread, and Retrofit on Android
                    // delivers these callbacks on the main thread, so they may touch views and
                    // show toasts.
                    CallContentreply.enqueue(new Callback<CommentReplyResponse>() {
                        @Override
                        public void onResponse(Call<CommentReplyResponse> call, Response<CommentReplyResponse> response) {
                            // Only an HTTP 2xx response refreshes the caller and closes; any other
                            // status leaves the dialog open with no message.
                            if (response.isSuccessful()) {
                                Log.d("response","CallContentReport__Success");
                                CommentReplyResponse responseBody = response.body();
                                Log.d("Presenter", "ResponseBody --> " + responseBody);
                                // frompage must match exactly, including case: "detailViewWiz"
                                // calls DetailViewWiz.AddComment and "CommentActivity" calls
                                // CommentActivity.AddComment. Any other value refreshes nothing
                                // but still reaches the hide call and toast.
                                if(C_frompage.equals("detailViewWiz")) {
                                    DetailViewWiz.AddComment();
                                }
                                if(C_frompage.equals("CommentActivity")) {
                                    CommentActivity.AddComment();
                                }
                                if(C_frompage.equals("commentactivity")) {

                                }
                                M.hideCommentDialog();
                                // The toast text is the msg field of the server's response body.
                                StyleableToast.makeText(mContext, responseBody.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CommentReplyResponse> call, Throwable t) {
                            // Retrofit calls this on a network error or when the request or
                            // response cannot be processed; a fixed message saying communication
                            // with the server failed is shown.
                            Log.d("response", String.valueOf(t));
                            M.hideCommentDialog();
                            StyleableToast.makeText(mContext, "서버와의 통신에 실패하였습니다.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

        // The close area calls M.hideCommentDialog and sends nothing to the server.
        LayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                M.hideCommentDialog();
            }
        });
    }
}
