/*
 * Shows the comments for one post, identified by the bo_name and wr_id intent extras. A signed-in
 * user can write text comments, delete comments after a confirmation dialog, and record and upload
 * voice comments. onCreate loads stored settings, attaches a CommentActivityPresenter, reads the
 * extras, wires the widgets and then requests the list. Every server request goes through the
 * presenter, and lists come back through the view methods GetCOmments, NoComment and
 * RefreshComment. Activity, presenter, list view and post identifiers sit in static fields, so
 * static methods such as GetComment and comment_deleted work only after onCreate has filled them.
 */
package com.daltezo.bible.ui.activities.DetailView;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.muddzdev.styleabletoast.StyleableToast;
import com.daltezo.bible.R;
import com.daltezo.bible.api.models.CommentResponse;
import com.daltezo.bible.api.models.DetailViewWizResponse;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.adapter.CommentsAdapter;
import com.daltezo.bible.ui.presenters.CommentActivityPresenter;
import com.daltezo.bible.ui.views.CommentActivityOverviewView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommentActivity extends AppCompatActivity implements CommentActivityOverviewView {

    private static CommentsAdapter mAdapter;
    /**
     * Parsed from the JSON stored under settingData; init and RefreshComment read the hint text
     * and the voice switch from it, so it must be loaded first.
     */
    private SplashResponse AppSetting;
    private static CommentActivityPresenter presenter;
    private String url;
    /**
     * Static, like bo_name and wr_id, so static code can reach them; a second CommentActivity
     * overwrites them for every caller.
     */
    static RecyclerView RecyclerView_Comm;
    static String bo_name;
    /**
     * Context for the static methods and the listeners; it is set early in onCreate, before
     * anything reads it.
     */
    public static Activity activity;
    /**
     * Starts as a .wav path, but each recording replaces it with a random .mp3 path in the
     * external storage root. The upload task reads whatever value was stored last.
     */
    private static String AUDIO_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/recorded_audio.wav";
    static String wr_id;
    private static final int REQUEST_RECORD_AUDIO = 0;
    public EditText Content_edit;
    public LinearLayout send_btn_linear;
    public TextView send_btn_text;
    LinearLayout rec_btn;
    boolean comment_linear_show = false;
    RequestBody requestFile;
    String upLoadServerUri = null;
    boolean rec_result = false;
    String File_name_REC;



    /**
     * Must run before GetComment, which calls into the presenter created here.
     */
    private void CallPresenter() {

        presenter = new CommentActivityPresenter();
        presenter.attachView(this);
    }

    /**
     * Reads through the static activity field, so activity must already be set. If no settings are
     * stored, Gson returns null and the later AppSetting reads fail.
     */
    private void getSettingData(){
        String settingData = M.getM("settingData", activity);
        Gson gson = new Gson();
        AppSetting = gson.fromJson(settingData, SplashResponse.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comments);
        // Must come before getSettingData and any static call, since all of them use this field as
        // their context.
        activity = this;

        // Order matters: init reads AppSetting, and GetComment needs the presenter, the
        // identifiers from intent_get and the list view found in init.
        getSettingData();

        CallPresenter();

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // 값 받아오기 ( 인턴트 )
        intent_get();
        // 위젯셋팅
        init();
        //리스트 세팅
        GetComment();
    }

    public static void call_api(){
        API_GetCommtents( "72", bo_name, wr_id, M.getM("mb_id", activity));
    }

    /**
     * A missing key yields the literal string "null", while a missing extras bundle makes
     * getExtras() return null and this line throw.
     */
    private void intent_get() {

        Intent intent = getIntent();
        bo_name = intent.getExtras().getString("bo_name", "null");
        wr_id = intent.getExtras().getString("wr_id", "null");

    }


    /**
     * Reloads the whole list. It reads the base URL and member id from stored preferences and asks
     * the presenter for the comments of the current bo_name and wr_id. setHasFixedSize(false) lets
     * the view re-measure as the row count changes.
     */
    public static void GetComment() {
        RecyclerView_Comm.setHasFixedSize(false);
        RecyclerView_Comm.setNestedScrollingEnabled(false);

        String AppUrl = M.getM("AppUrl", activity);
        String mb_id = M.getM("mb_id", activity);

        presenter.CallComment(AppUrl, bo_name, String.valueOf(wr_id), mb_id);
    }

    public static void AddComment() {
        GetComment();

    }

    public static void AddComment72() {
    }


    private void init() {

        //댓글 리스트 뷰
        RecyclerView_Comm = findViewById(R.id.RecyclerView_Comm);

        LinearLayout ImgBack = (LinearLayout) findViewById(R.id.ImgBack);

        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 댓글 입력폼
        Content_edit = findViewById(R.id.Content_edit);

        Content_edit.setHint(AppSetting.getText_setting26());

        send_btn_linear = (LinearLayout) findViewById(R.id.send_btn_linear);
        send_btn_text = (TextView) findViewById(R.id.send_btn_text);

        // Colors the send button red while the field holds text and grey when it is empty;
        // onTextChanged sees the new text, so the color follows each edit.
        Content_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int star, int count, int after) {
                if (s.length() > 0) {
                    send_btn_linear.setBackgroundColor(Color.parseColor("#f95b59"));

                } else {
                    send_btn_linear.setBackgroundColor(Color.parseColor("#d6d6d6"));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int star, int before, int count) {
                if (s.length() > 0) {
                    send_btn_linear.setBackgroundColor(Color.parseColor("#f95b59"));

                } else {
                    send_btn_linear.setBackgroundColor(Color.parseColor("#d6d6d6"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        send_btn_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored token equal to the string "null" counts as signed out, so the register
                // dialog is shown instead of sending.
                if (M.getM("token", activity).equals("null")) {
                    M.showRegisterDialog(activity);
                } else {
                    // Empty input sends nothing; otherwise the trimmed text is posted for the
                    // current post and member.
                    if (Content_edit.getText().length() != 0) {
                        String comment = Content_edit.getText().toString().trim();
                        // wr_id must parse as an int; otherwise parseInt throws here and the write
                        // request is never made.
                        int Integer_wr_id = Integer.parseInt(wr_id);

                        presenter.CallWriteComment(M.getM("AppUrl", activity), bo_name, String.valueOf(wr_id), M.getM("mb_id", activity), comment);

                    }
                }
            }
        });

        rec_btn = (LinearLayout) findViewById(R.id.rec_btn);

        if(AppSetting.getUse_voice().equals("1")){
            rec_btn.setVisibility(View.VISIBLE);
        }else{
            rec_btn.setVisibility(View.GONE);
        }


        rec_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (M.getM("token", activity).equals("null")) {
                    M.showRegisterDialog(activity);
                } else {

                    // Runs only when both the storage-write and record-audio permissions requested
                    // below are granted.
                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {


                            // Math.random() stays below 1, so num runs from 0 to 999998. For
                            // example, 0.5 gives 499999 and the file recorded_audio_499999.mp3.
                            int num = (int) (Math.random() * 999999);
                            String n = Integer.toString(num);


                            File_name_REC = "recorded_audio_"+n+".mp3";
                            Log.e("FILE_NAME", File_name_REC);

                            AUDIO_FILE_PATH =
                                    Environment.getExternalStorageDirectory().getPath() + "/" + File_name_REC;

                            Log.e("FILE_PATH", AUDIO_FILE_PATH);

                            // Opens the recorder with microphone input, stereo, 48000 Hz, manual
                            // start and the screen kept on. Its result comes back to
                            // onActivityResult under REQUEST_RECORD_AUDIO.
                            AndroidAudioRecorder.with(activity)
                                    .setFilePath(AUDIO_FILE_PATH)
                                    .setColor(ContextCompat.getColor(activity, R.color.recorder_bg))
                                    .setRequestCode(REQUEST_RECORD_AUDIO)
                                    .setSource(AudioSource.MIC)
                                    .setChannel(AudioChannel.STEREO)
                                    .setSampleRate(AudioSampleRate.HZ_48000)
                                    .setAutoStart(false)
                                    .setKeepDisplayOn(true)
                                    .record();

                        }

                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {
                            Toast.makeText(activity, "권한이 허용되지 않아 녹음기능을 사용할 수 없습니다.", Toast.LENGTH_SHORT).show();
                        }
                    };

                    TedPermission.with(activity)
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO)
                            .check();

                }
            }
        });




    }

    /**
     * Runs on every destroy, including one caused by a configuration change, so
     * DetailViewWiz.GetComment is called then as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        DetailViewWiz.GetComment();
    }


    /**
     * Uses the static activity and presenter. The parameters shadow the static bo_name and wr_id,
     * so the delete request uses the values passed in, not those of the current post. Only the
     * confirm button sends it.
     */
    public static void comment_deleted(String bo_name, String wr_id, String wr_parent) {



        SweetAlertDialog pDialog  = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("확인")
                .setContentText("해당 댓글을 삭제하시겠습니까?")
                .setConfirmText("삭제")
                .setCancelText("닫기")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();

                        presenter.CallDeleteComment(M.getM("AppUrl", activity), bo_name, wr_id, wr_parent);

                    }
                })
        ;

        pDialog.show();


    }





    /**
     * Only REQUEST_RECORD_AUDIO results are handled. RESULT_OK sets rec_result and starts the
     * upload, RESULT_CANCELED clears it, and any other code leaves it unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD_AUDIO) {
            if (resultCode == RESULT_OK) {

                rec_result = true;
                new UploadFileToServer().execute();



            } else if (resultCode == RESULT_CANCELED) {
                rec_result = false;
            }
        }

    }



    @Override
    public void GetDataDetailWiz(DetailViewWizResponse data) {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int errorCode) {

    }
    /**
     * Builds a new adapter each time and uses a one-column vertical staggered grid, which lays
     * rows out as a plain list. The profile image URL is AppUrl with data/app/profile2.png
     * appended directly, so AppUrl needs a trailing slash.
     */
    @Override
    public void GetCOmments(List<CommentResponse> commentResponses) {
        String profileImage = M.getM("AppUrl", activity) + "data/app/profile2.png";

        mAdapter = new CommentsAdapter(activity, commentResponses, profileImage, "CommentActivity");
        RecyclerView_Comm.setAdapter(mAdapter);
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView_Comm.setLayoutManager(layoutManager);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a one-item list whose only entry is an empty CommentResponse with skin 4. The adapter
     * draws that row in place of an empty list.
     */
    @Override
    public void NoComment() {

        List<CommentResponse> list = new ArrayList<CommentResponse>();
        CommentResponse item = new CommentResponse();
        item.setSkin(4);
        list.add(item);

        String profileImage = M.getM("AppUrl", activity) + "data/app/profile2.png";

        mAdapter = new CommentsAdapter(activity, list, profileImage, "CommentActivity");
        RecyclerView_Comm.setAdapter(mAdapter);
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView_Comm.setLayoutManager(layoutManager);
        mAdapter.notifyDataSetChanged();

    }
    public static void RefreshDV72() {
    }

    private static void API_GetCommtents(String bo_number, String bo_name, String wr_id, String mb_id) {

    }


    /**
     * Reloads the list, clears the input, restores the settings hint and shows the message as a
     * long toast.
     */
    @Override
    public void RefreshComment(String message) {
        GetComment();
        Content_edit.setText("");
        Content_edit.setHint(AppSetting.getText_setting26());
        StyleableToast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }





    public void callApi() {
    }




    private class UploadFileToServer extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        /**
         * Wraps the file at AUDIO_FILE_PATH in an OkHttp request body held in requestFile, then
         * passes it to the presenter with a fixed comment text and a server file name. For
         * recorded_audio_499999.mp3 that name is conv-recorded_audio_499999.mp3. It always returns
         * null.
         */
        private String uploadFile() {
            if (AUDIO_FILE_PATH != null) {
                File sourceFile = new File(AUDIO_FILE_PATH);
                requestFile = RequestBody.create(MediaType.parse("image/*"), sourceFile);
            }else {
                requestFile = null;
            }

            String Filename = "conv-"+File_name_REC;



            String AppUrl = M.getM("AppUrl", activity);
            String mb_id = M.getM("mb_id", activity);

            presenter.CallRecComment(AppUrl,requestFile, bo_name, String.valueOf(wr_id), mb_id,"음성 댓글 입니다.",Filename);






            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {


        }

    }


}
