/*
 * Collects a nickname, a greeting and an optional profile picture from a newly signed-in user and
 * sends them as a member registration through ProfileActivityPresenter, whose results come back
 * through the ProfileActivityOverviewView callbacks further down. onCreate reads the intent extras
 * and the saved app settings, then styles every view from those settings before wiring listeners,
 * so init_value must run before init, and init before init_ClickListener. A picked picture is
 * uploaded by a background task, and a successful upload sets profile_attach, which registerAPI
 * later reads to pick the image path it sends. Leaving through the back arrow or the back key ends
 * the Kakao and Facebook sessions and returns to CLoginActivity.
 */
package com.daltezo.bible.ui.activities.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.kakao.kakaostory.response.ProfileResponse;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.muddzdev.styleabletoast.StyleableToast;
import com.daltezo.bible.R;
import com.daltezo.bible.animations.AnimationsUtil;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.app.GlobalFunctions;
import com.daltezo.bible.helpers.ImageUtils;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.presenters.ProfileActivityPresenter;
import com.daltezo.bible.ui.views.ProfileActivityOverviewView;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProfileActivity extends AppCompatActivity implements ProfileActivityOverviewView {

    private ProfileActivityPresenter presenter;

    public Activity activity;
    /**
     * Filesystem path of the picked picture, set by getPath on the UI thread and read by the
     * worker thread and UploadFileToServer.
     */
    private String PicturePath;
    /**
     * Starts as the social profile picture URL from the extras and is replaced by the server path
     * once an upload succeeds.
     */
    private String profileImgUrl;
    /**
     * Static, so it is shared by every instance; onKeyDown only takes over the back key while it
     * is false.
     */
    private static boolean EXITBack = false;

    String mode, id, pw, name, mb_img, profile_img_url, profile_camera_url;
    RequestBody requestFile;
    private SplashResponse AppSetting;
    /**
     * Set only by a successful upload in CheckUploadProfileImg; registerAPI reads it for kakao and
     * facebook modes.
     */
    boolean profile_attach = false;
    CardView register_btn;
    String background_color, background_img_url, profile_text_T, nick_text, profile_text_color, insamal_text;
    String nict_text_color, nick_hint_text, insamal_hint_text, Submit_text, SubmitBackgrounColor, SubmitTextColor;
    String EditTextColor, back_img_url, check_img, star_color, nick_hint_color, insamal_hint_color;
    /**
     * Already-parsed color int, unlike the other color fields, which stay strings until init
     * parses them.
     */
    int EditText_under_line_color;
    TextView profile_text, nick_textV, insamal, star01, submit_btn_text, TextUser;
    ImageView profile_background_img, back_img, ImgRegister, ImgCheck01, ImgCamera;
    EditText EditNICK, EditINSA;
    RelativeLayout profile_background;

    @Override
    protected void onStart() {
        // Runs on every start, including a return from the picker, not only on first creation.
        super.onStart();
        AnimationsUtil.noneSlideInAnimation(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which runs a few lines below.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = ProfileActivity.this;
        // getExtras() is null when the intent has no extras, so callers must always pass a bundle;
        // missing keys fall back to "".
        mode = getIntent().getExtras().getString("mode", "");
        id = getIntent().getExtras().getString("id", "");
        pw = getIntent().getExtras().getString("PW", "");
        name = getIntent().getExtras().getString("name", "");
        profileImgUrl = getIntent().getExtras().getString("profileImgUrl", "");

        // activity is assigned first because getSettingData passes it, and AppSetting must exist
        // before the layout and status bar code below reads it.
        getSettingData();

        CallPresenter();
        // Each branch, including the fallback for unknown skin values, inflates
        // activity_profile_jasa_01.
        if (AppSetting.getProfile_skin().equals("1")) {
            setContentView(R.layout.activity_profile_jasa_01);
        } else if (AppSetting.getProfile_skin().equals("2")) {
            setContentView(R.layout.activity_profile_jasa_01);
        } else if (AppSetting.getProfile_skin().equals("3")) {
            setContentView(R.layout.activity_profile_jasa_01);
        } else if (AppSetting.getProfile_skin().equals("4")) {
            setContentView(R.layout.activity_profile_jasa_01);
        } else if (AppSetting.getProfile_skin().equals("5")) {
            setContentView(R.layout.activity_profile_jasa_01);
        } else {
            setContentView(R.layout.activity_profile_jasa_01);
        }


        // Window.setStatusBarColor exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = Color.parseColor(AppSetting.getTop_statusbar_color());
            getWindow().setStatusBarColor(color);
            // The match is on the exact string, so "#FFFFFF" or "#fff" keep light icons on a white
            // bar.
            if (AppSetting.getTop_statusbar_color().equals("#ffffff")) {
                // 상태바 아이콘 색상을 검정색으로 변경한다.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        init_value();
        init();
        init_ClickListener();
    }


    private void CallPresenter() {
        // The presenter is attached before any listener is wired, since the focus and click
        // handlers call it directly.
        presenter = new ProfileActivityPresenter();
        presenter.attachView(this);
    }


    private void getSettingData() {
        // The JSON text is parsed by Gson into SplashResponse, which supplies every text, color
        // and image setting used on this screen.
        String setdata = M.getM("settingData", activity);
        Gson gson = new Gson();

        AppSetting = gson.fromJson(setdata, SplashResponse.class);

    }


    private void init_value() {
        // Copies the settings into fields as strings; Color.parseColor in init throws
        // IllegalArgumentException for any value it cannot parse.
        background_color = AppSetting.getProfile_bg_color();
        background_img_url = AppSetting.getProfile_bg_img();
        profile_text_T = AppSetting.getText_setting20();
        nick_text = AppSetting.getText_setting21();
        insamal_text = AppSetting.getText_setting22();
        nick_hint_text = AppSetting.getText_setting23();
        insamal_hint_text = AppSetting.getText_setting24();
        Submit_text = AppSetting.getText_setting25();
        SubmitBackgrounColor = AppSetting.getPro_btn_color();
        SubmitTextColor = AppSetting.getPro_btn_text_color();
        EditTextColor = AppSetting.getPro_input_text_color();
        back_img_url = AppSetting.getPro_back_btn();
        check_img = AppSetting.getPro_form_check();
        profile_text_color = AppSetting.getPro_font_color();
        nict_text_color = AppSetting.getPro_font_color();
        star_color = AppSetting.getPro_point_color();
        profile_img_url = AppSetting.getPro_profile_img();
        profile_camera_url = AppSetting.getPro_camera_img();
        nick_hint_color = AppSetting.getPro_hint_color();
        insamal_hint_color = AppSetting.getPro_hint_color();
        // The underline color is parsed here, so a malformed line color fails before any view is
        // set up.
        EditText_under_line_color = Color.parseColor(AppSetting.getPro_line_color());
    }


    public void init() {

        profile_background = (RelativeLayout) findViewById(R.id.profile_background);
        profile_background.setBackgroundColor(Color.parseColor(background_color));

        profile_background_img = (ImageView) findViewById(R.id.profile_background_img);
        M.loadimg(activity, profile_background_img, background_img_url, true, false, false, false);

        back_img = (ImageView) findViewById(R.id.back_img);
        M.loadimg(activity, back_img, back_img_url, true, false, false, false);

        profile_text = (TextView) findViewById(R.id.profile_text);
        profile_text.setText(profile_text_T);
        profile_text.setTextColor(Color.parseColor(profile_text_color));

        ImgRegister = (ImageView) findViewById(R.id.ImgRegister);
        M.loadimg(activity, ImgRegister, profile_img_url, true, false, false, false);

        ImgCamera = (ImageView) findViewById(R.id.ImgCamera);
        M.loadimg(activity, ImgCamera, profile_camera_url, true, false, false, false);

        star01 = (TextView) findViewById(R.id.star01);
        star01.setTextColor(Color.parseColor(star_color));

        nick_textV = (TextView) findViewById(R.id.nick_textV);
        nick_textV.setText(nick_text);
        nick_textV.setTextColor(Color.parseColor(nict_text_color));

        EditNICK = (EditText) findViewById(R.id.EditNICK);
        EditNICK.setTextColor(Color.parseColor(EditTextColor));

        ImgCheck01 = (ImageView) findViewById(R.id.ImgCheck01);
        // The check mark stays hidden until CheckNickExist reports the nickname as free.
        ImgCheck01.setVisibility(View.GONE);
        M.loadimg(activity, ImgCheck01, check_img, true, false, false, false);

        // The nickname is checked when the field loses focus rather than on each keystroke.
        EditNICK.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    String Nick = EditNICK.getText().toString().trim();
                    // A blank nickname is rejected locally with a message and never reaches the
                    // server; otherwise the answer arrives later in CheckNickExist.
                    if (Nick.length() != 0) {
                        presenter.CallProfileNickExist(M.getM("AppUrl", activity), Nick);

                    } else {
                        TextUser.setVisibility(View.VISIBLE);
                        TextUser.setText("닉네임을 입력해주세요");
                        ImgCheck01.setVisibility(View.GONE);
                    }

                }
            }
        });

        insamal = (TextView) findViewById(R.id.insamal);
        insamal.setText(insamal_text);
        insamal.setTextColor(Color.parseColor(nict_text_color));

        EditINSA = (EditText) findViewById(R.id.EditINSA);
        EditINSA.setTextColor(Color.parseColor(EditTextColor));

        // SRC_ATOP tints only the drawn pixels of the field background, so the underline keeps its
        // shape and takes the setting color.
        EditNICK.getBackground().setColorFilter(EditText_under_line_color, PorterDuff.Mode.SRC_ATOP);
        EditINSA.getBackground().setColorFilter(EditText_under_line_color, PorterDuff.Mode.SRC_ATOP);
        EditNICK.setHint(nick_hint_text);
        EditINSA.setHint(insamal_hint_text);

        EditNICK.setHintTextColor(Color.parseColor(nick_hint_color));
        EditINSA.setHintTextColor(Color.parseColor(insamal_hint_color));

        ImgCheck01 = (ImageView) findViewById(R.id.ImgCheck01);
        TextUser = (TextView) findViewById(R.id.TextUser);

        register_btn = (CardView) findViewById(R.id.register_btn);
        register_btn.setCardBackgroundColor(Color.parseColor(SubmitBackgrounColor));

        submit_btn_text = (TextView) findViewById(R.id.submit_btn_text);
        submit_btn_text.setTextColor(Color.parseColor(SubmitTextColor));
        submit_btn_text.setText(Submit_text);

        // Only social logins bring a picture URL; for them a usable URL replaces the default
        // register image.
        if (mode.equals("kakao") || mode.equals("facebook")) {
            Log.e("CHECK", profileImgUrl);
            // The empty branch leaves the default image for "" or the literal text "null"; any
            // other URL is loaded.
            if (profileImgUrl.equals("") || profileImgUrl.isEmpty() || profileImgUrl.equals(null) || profileImgUrl.equals("null"))
                ;
            else {
                M.loadimg(activity, ImgRegister, profileImgUrl, false, true, true, false);
            }

        }

    }

    private void init_ClickListener() {

        // The back arrow does the same sign-out and return as the back key in onKeyDown.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout callback is empty, so navigation below does not wait for the Kakao
                // logout to finish.
                UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
                    @Override
                    public void onCompleteLogout() {

                    }
                });
                // Clearing the Facebook token is wrapped so that a failure there still lets the
                // screen return to login.
                try {
                    AccessToken.setCurrentAccessToken(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Profile.setCurrentProfile(null);//프로필 초기화
                startActivity(new Intent(activity, CLoginActivity.class));
                finish();
                // Called after finish so the closing transition runs with no animation.
                overridePendingTransition(0, 0);
            }
        });

        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerAPI();
            }
        });
    }

    /**
     * Picks the image path, then sends the registration only when the nickname is non-blank; it
     * does not wait for or recheck the nickname result.
     */
    public void registerAPI() {
        String nick = EditNICK.getText().toString().trim();
        String insamal = EditINSA.getText().toString().trim();

        // For example, mode "kakao" with no upload sends the social URL, while a stored upload or
        // any other mode sends AppUrl + "data/member/profile/" + id + ".jpg", e.g.
        // ".../data/member/profile/abc.jpg" for id "abc".
        if (this.mode.equals("kakao") || this.mode.equals("facebook")) {
            if (profile_attach) {
                mb_img = M.getM("AppUrl", activity) + "data/member/profile/" + this.id + ".jpg";
            } else {
                mb_img = profileImgUrl;
            }
        } else {
            mb_img = M.getM("AppUrl", activity) + "data/member/profile/" + this.id + ".jpg";
        }

        if (nick.length() != 0) {
            // The sixth argument is the literal text "null", not a null reference; success or
            // failure comes back in CheckProfileRegister.
            presenter.CallProfileRegisterCheck(M.getM("AppUrl", activity), mode, id, mb_img
                    , nick, "null", pw, insamal);
        } else {
            StyleableToast.makeText(ProfileActivity.this.activity,
                    "닉네임을 입력해주세요", Toast.LENGTH_LONG).show();
        }

    }

    public void gotomainactivity() {
        // finish() drops this screen so that back from the main screen does not reopen
        // registration.
        Intent intent = new Intent(activity, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void ProfileImgPick(View view) {
        // The picker opens only when both storage and camera permissions are granted; a denial
        // shows a toast and nothing else.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                TedBottomPicker.Builder bottomSheetDialogFragment = new TedBottomPicker.Builder(ProfileActivity.this.activity)
                        .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                            @Override
                            public void onImageSelected(final Uri uri) {
                                // The path is resolved on the UI thread; the thread below posts
                                // the preview back to the UI thread and then starts the upload.
                                PicturePath = getPath(uri);
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                M.loadimg(activity, ImgRegister, PicturePath, false, true, true, false);
                                            }
                                        });
                                        // A null path still triggers the preview call but skips
                                        // the upload.
                                        if (PicturePath != null) {
                                            try {
                                                new UploadFileToServer().execute();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                                t.start();
                            }
                        });
                bottomSheetDialogFragment.create().show(ProfileActivity.this.getSupportFragmentManager());
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(ProfileActivity.this.activity, "권한이 허용되지 않아 프로필 이미지를 업로드할수 없습니다.", Toast.LENGTH_SHORT).show();
            }
        };

        TedPermission.with(activity).setPermissionListener(permissionListener)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA).check();
    }

    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } finally {
                // The cursor is closed in finally, so it is released on both return and throw.
                cursor.close();
            }
        }
        return uri.getPath();
    }

    /**
     * The upload result does not come through onPostExecute, which gets null; the presenter
     * reports it through CheckUploadProfileImg.
     */
    private class UploadFileToServer extends AsyncTask<Void, Integer, ProfileResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ProfileResponse doInBackground(Void... params) {
            return uploadFile();
        }

        private ProfileResponse uploadFile()  {
            if (PicturePath != null) {
                // GIF 파일은 압축하지 않고 그대로 전송
                if (PicturePath.contains("gif")) {
                    File file = new File(PicturePath);          //java.io.file
                    requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                } else {
                    // Other images go through ImageUtils.compressImage, and the returned bytes
                    // become the request body.
                    byte[] fileBytes = ImageUtils.compressImage(PicturePath);
                    requestFile =
                            RequestBody.create(MediaType.parse("image/*"), fileBytes);
                }
            } else {
                requestFile = null;
            }


            // This runs off the UI thread, so the dialog is posted to it; CheckUploadProfileImg
            // closes it.
            runOnUiThread(() -> M.showDialog(activity, "Updating ... "));
            presenter.CallProfileImgUpload(M.getM("AppUrl", activity), requestFile, id);

            return null;
        }

        @Override
        protected void onPostExecute(ProfileResponse result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !EXITBack) {
            UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
                @Override
                public void onCompleteLogout() {
                }
            });
            try {
                AccessToken.setCurrentAccessToken(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Profile.setCurrentProfile(null);//프로필 초기화
            startActivity(new Intent(activity, CLoginActivity.class));
            finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void showError(String errorMessage) {
        StyleableToast.makeText(ProfileActivity.this.activity,
                errorMessage, Toast.LENGTH_LONG).show();
    }


    @Override
    public void CheckUploadProfileImg(boolean success) {
        // Any outcome hides the dialog opened in uploadFile. Only a stored picture makes
        // registerAPI send the server path.
        M.hideDialog();
        if (success) {
            profileImgUrl = M.getM("AppUrl", activity) + "data/member/profile/" + id + ".jpg";
            Log.e("Profile_Img_Url", profileImgUrl);
            profile_attach = true;
        }
    }

    @Override
    public void CheckNickExist(String result) {
        if (result.equals("false")) {
            TextUser.setVisibility(View.GONE);
            ImgCheck01.setVisibility(View.VISIBLE);
        } else {
            ImgCheck01.setVisibility(View.GONE);
            TextUser.setVisibility(View.VISIBLE);
            TextUser.setText("중복된 닉네임이 존재합니다");
        }

    }

    @Override
    public void CheckProfileRegister(int success, String message, String token,
                                     String expired_at, String mb_id, String mb_img,
                                     String mb_nick, String mb_mobile, String fcm_token
            , String mb_level) {
        if (success == 1) {
            M.setM("token", token, activity);
            M.setM("mb_id", mb_id, activity);
            M.setM("mb_nick", mb_nick, activity);
            M.setM("mode", mode, activity);
            // The login mode is stored under both "mode" and "mb_code".
            M.setM("mb_code", mode, activity);

            GlobalFunctions.OneSignal_Group_add("mb_id", mb_id);
            GlobalFunctions.OneSignal_Group_add("mode", mode);

            StyleableToast.makeText(ProfileActivity.this.activity,
                    message, Toast.LENGTH_LONG).show();

            gotomainactivity();
        } else {
            StyleableToast.makeText(ProfileActivity.this.activity,
                    message, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }


}
