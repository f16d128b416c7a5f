/*
 * Shows a login screen whose layout, colours, texts and visible buttons all come from a settings
 * JSON stored under "settingData", and signs the user in by Kakao session, Facebook profile
 * lookup, ID and password, or guest login. onCreate reads the settings, checks for a stored token,
 * inflates a layout chosen by the login skin, then styles the views and wires the click listeners;
 * init must run after setContentView because it looks up views. Server logins go through
 * CLoginActivityPresenter, which answers through the ValidUser* view callbacks; these store the
 * token and identity through M and open MainActivity, or hand profile data to ProfileActivity. The
 * static EXITBack flag and MyHandler together give a press-back-twice-to-exit rule.
 */
package com.daltezo.bible.ui.activities.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;
import com.muddzdev.styleabletoast.StyleableToast;
import com.daltezo.bible.R;
import com.daltezo.bible.animations.AnimationsUtil;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.app.GlobalFunctions;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.presenters.CLoginActivityPresenter;
import com.daltezo.bible.ui.views.CLoginActivityOverviewView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CLoginActivity extends AppCompatActivity implements CLoginActivityOverviewView {

    public Activity activity;
    public Handler MyHandler;
    /**
     * Static, so it is shared by every instance; the first back press sets it and MyHandler clears
     * it when message 0 arrives 2000 ms later.
     */
    private static boolean EXITBack;

    private CLoginActivityPresenter presenter;

    /**
     * Registered on the current Kakao session in init and removed in onDestroy; it stays null when
     * onCreate returns early, which is why onDestroy checks for null.
     */
    private SessionCallback callback; // 카카오톡 세션 콜백

    private CallbackManager callbackManager;

    CardView Login_kakao_btn,Login_facebook_btn, Login_btn, Login_id, Login_password;
    EditText login_Edittext, password_Edittext;

    /**** setting value start ****/
    String LoginBackground;
    String BackgroundImgUrl;

    String LoginLogoBackground;
    String LogoImgUrl;

    String KakaoLoginImgUrl;
    String FacebookLoginImgUrl;


    String login_textF;
    String login_textT;
    String KakaoLoginText;
    String FacebookLoginText;
    String register_text;
    String guest_login_text;
    String LoginText;
    String login_Edittext_hint_text;
    String password_Edittext_hint_text;

    String login_textColor;
    String register_textColor;
    String gubunbar_textColor;
    String guestlogin_textColor;

    String login_Edittext_background_color;
    String password_Edittext_background_color;
    String KakaoLoginTextColor;
    String FacebookLoginTextColor;
    String LoginTextColor;
    String login_btn_background_color;
    String login_Edittext_hint_color;
    String login_Edittext_text_color;
    String password_Edittext_hint_color;
    String password_Edittext_text_color;

    /**** setting value end ****/

    /**** setting component start ****/
    RelativeLayout login_background;
    ImageView login_background_img;

    LinearLayout login_logo_background;
    ImageView login_logo_img;

    ImageView kakao_logo;
    ImageView facebook_logo;

    TextView login_textview, register_textview,gubun_bar01,gubun_bar02,guest_login_textview;

    TextView kakao_text;
    TextView facebook_text;
    TextView login_text;
    /**** setting component end ****/

    boolean sns_login = true;
    /**
     * init registers the Kakao session callback only while this is false.
     */
    boolean k_ss = false;
    /**
     * When true, back must be pressed twice to leave; when false, back finishes the screen at
     * once. getIntentDataWithSet makes it false only when the extra "first_login" is "true".
     */
    boolean first_login = true;

    /**
     * Parsed from the stored settings JSON; every styling step reads it, so getSettingData must
     * run before init_value and init.
     */
    private SplashResponse AppSetting;


    @Override
    protected void onStart() {
        super.onStart();
        AnimationsUtil.noneSlideInAnimation(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("CHECK","00");
        // Window features must be requested before setContentView inflates the layout.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = CLoginActivity.this;

        // A stored token of the text "null" means nobody is signed in; any other value skips this
        // screen, and the return also skips layout inflation and listener wiring.
        if(!M.getM("token",CLoginActivity.this).equals("null")){
            goToMainActivty();
            return;
        }

        // Settings are loaded first because getIntentDataWithSet reads the splash path from
        // AppSetting.
        getSettingData();
        getIntentDataWithSet();
        CallPresenter();

        // Skins "1" to "5" choose their own layouts; any other value falls back to the same layout
        // as skin "5".
        if (AppSetting.getLogin_skin().equals("1")) {
            setContentView(R.layout.activity_login_jasa_01);
        }else if(AppSetting.getLogin_skin().equals("2")){
            setContentView(R.layout.activity_login_jasa_02);
        }else if(AppSetting.getLogin_skin().equals("3")){
            setContentView(R.layout.activity_login_03);
        }else if(AppSetting.getLogin_skin().equals("4")){
            setContentView(R.layout.activity_login_04);
        }else if(AppSetting.getLogin_skin().equals("5")){
            setContentView(R.layout.activity_login_05);
        }else{
            setContentView(R.layout.activity_login_05);
        }
        /*** status bar 색상 설정 start ***/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // parseColor accepts "#RRGGBB" or "#AARRGGBB" strings and throws
            // IllegalArgumentException on anything else.
            int color = Color.parseColor(AppSetting.getTop_statusbar_color());
            getWindow().setStatusBarColor(color);

            // Only the exact lowercase "#ffffff" switches to dark status-bar icons; "#FFFFFF"
            // leaves them light.
            if(AppSetting.getTop_statusbar_color().equals("#ffffff")){//white
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        /*** status bar 색상 설정 end ***/

        init_value();
        init();
        init_ClickListener();
    }




    private void CallPresenter(){
        presenter = new CLoginActivityPresenter();
        presenter.attachView(CLoginActivity.this);
    }

    /**
     * With the extra "request_login" set to "true", only a stored token opens MainActivity;
     * otherwise a stored token or a splash path of "main" does. With no extras, getExtras()
     * returns null, the exception is swallowed and no redirect happens. goToMainActivty only
     * starts and finishes, so onCreate still goes on to build this screen afterwards.
     */
    private void getIntentDataWithSet() {
        Intent intent = getIntent();
        try {
            if(intent.getExtras().getString("request_login","null").equals("true")){
                if(!M.getM("token",activity).equals("null")){
                    goToMainActivty();
                }
            }else{
                if(!M.getM("token",activity).equals("null") || AppSetting.getSplash_path().equals("main")){
                    goToMainActivty();
                }
            }
        }catch (Exception e){}

        try {
            // Example: extra "true" gives first_login false; a missing extra, other text or null
            // extras give true.
            first_login = !intent.getExtras().getString("first_login", "null").equals("true");
        }catch (Exception e){
            first_login = true;
        }
    }

    private void getSettingData() {
        String AppSettingString = M.getM("settingData",activity);
        AppSetting = new Gson().fromJson(AppSettingString, SplashResponse.class);
    }

    private void init_value() {
        LoginBackground = AppSetting.getLog_bg_color();

        // A ScreenCheck of "long" picks the second background image and "normal" the first; any
        // other value leaves BackgroundImgUrl null.
        if (M.getM("ScreenCheck",activity).equals("long")) {
            BackgroundImgUrl = AppSetting.getLog_bg2();
        } else if (M.getM("ScreenCheck",activity).equals("normal")) {
            BackgroundImgUrl = AppSetting.getLog_bg1();
        }

        // Joins opacity and colour, strips every '#' and puts one back in front. Example: opacity
        // "80" and colour "#112233" give "#80112233", an ARGB value for parseColor, so the opacity
        // must be exactly two hex digits.
        LoginLogoBackground = "#"+(AppSetting.getLogo_opacity() + AppSetting.getLogo_bg()).replace("#","");
        LogoImgUrl = AppSetting.getLogo_area();
        // Both SNS button images come from the server base address stored under "AppUrl" plus a
        // fixed path.
        KakaoLoginImgUrl = M.getM("AppUrl", activity)+"/data/app/kakao_login.png";
        FacebookLoginImgUrl =  M.getM("AppUrl", activity)+"/data/app/facebook_login.png";

        // The nine text settings feed, in order, the two mode-toggle labels, the Kakao and
        // Facebook button texts, the register and guest links, the login button, and the two field
        // hints.
        login_textF = AppSetting.getText_setting1();
        login_textT = AppSetting.getText_setting2();
        KakaoLoginText = AppSetting.getText_setting3();
        FacebookLoginText = AppSetting.getText_setting4();
        register_text = AppSetting.getText_setting5();
        guest_login_text = AppSetting.getText_setting6();
        LoginText = AppSetting.getText_setting7();
        login_Edittext_hint_text = AppSetting.getText_setting8();
        password_Edittext_hint_text = AppSetting.getText_setting9();

        // All four bottom links share the one bottom-text colour.
        login_textColor = AppSetting.getLog_bottom_text();
        register_textColor = AppSetting.getLog_bottom_text();
        gubunbar_textColor = AppSetting.getLog_bottom_text();
        guestlogin_textColor = AppSetting.getLog_bottom_text();

        login_Edittext_background_color = AppSetting.getForm_bg();
        password_Edittext_background_color = AppSetting.getForm_bg();
        // The Kakao and Facebook text colours are fixed here rather than read from the settings.
        KakaoLoginTextColor = "#3e2522";
        FacebookLoginTextColor = "#ffffff";
        LoginTextColor = AppSetting.getLog_btn_text_color();
        login_btn_background_color = AppSetting.getLog_btn_color();
        login_Edittext_hint_color = AppSetting.getLog_hint_color();
        login_Edittext_text_color = AppSetting.getLog_text_color();
        password_Edittext_hint_color = AppSetting.getLog_hint_color();
        password_Edittext_text_color = AppSetting.getLog_text_color();

    }


    /**** 변수? 초기화 ****/
    private void init() {

        FacebookSdk.sdkInitialize(getApplicationContext());  // 프로젝트 시작할 때 한 번만 초기화 해주면 됨
        if (k_ss == false) {
            /*** 카카오톡에서 로그인 세션 및 상태 체크를 위해 추가 - start ***/
            callback = new SessionCallback();
            // checkAndImplicitOpen may reopen a session from stored state, in which case
            // onSessionOpened runs requestMe without any button press.
            Session.getCurrentSession().addCallback(callback);
            Session.getCurrentSession().checkAndImplicitOpen();

        }


        /*** facebook set CallbackManager ***/
        callbackManager = CallbackManager.Factory.create();



        /**** 종료 핸들러 start ****/
        MyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    EXITBack = false;
                }
            }
        };
        /**** 종료 핸들러 end ****/

        login_background = (RelativeLayout) findViewById(R.id.login_background);
        login_background.setBackgroundColor(Color.parseColor(LoginBackground));

        login_background_img = (ImageView) findViewById(R.id.login_background_img);
        M.loadimg(activity, login_background_img, BackgroundImgUrl, true, false, false, false);

        login_logo_background = (LinearLayout) findViewById(R.id.login_logo_background);
        login_logo_background.setBackgroundColor(Color.parseColor(LoginLogoBackground));
        login_logo_img = (ImageView) findViewById(R.id.login_logo_img);
        // A logo setting of "0" means no logo, so the image view is hidden instead of loaded.
        if (LogoImgUrl.equals("0")) {
            login_logo_img.setVisibility((View.GONE));
        } else {
            M.loadimg(activity, login_logo_img, LogoImgUrl, true, false, false, false);
        }

        login_textview = (TextView) findViewById(R.id.login_textview);
        login_textview.setTextColor(Color.parseColor(login_textColor));
        register_textview = (TextView) findViewById(R.id.register_textview);
        register_textview.setText(register_text);
        register_textview.setTextColor(Color.parseColor(register_textColor));
        gubun_bar01 = (TextView) findViewById(R.id.gubun_bar01);
        gubun_bar01.setTextColor(Color.parseColor(gubunbar_textColor));
        gubun_bar02 = (TextView) findViewById(R.id.gubun_bar02);
        gubun_bar02.setTextColor(Color.parseColor(gubunbar_textColor));
        guest_login_textview = (TextView) findViewById(R.id.guest_login_textview);
        guest_login_textview.setText(guest_login_text);
        guest_login_textview.setTextColor(Color.parseColor(guestlogin_textColor));


        kakao_logo = (ImageView) findViewById(R.id.kakao_logo);
        M.loadimg(activity, kakao_logo, KakaoLoginImgUrl, true, false, false, false);

        facebook_logo = (ImageView) findViewById(R.id.facebook_logo);
        M.loadimg(activity, facebook_logo, FacebookLoginImgUrl, true, false, false, false);

        kakao_text = (TextView) findViewById(R.id.kakao_text);
        facebook_text = (TextView) findViewById(R.id.facebook_text);
        login_text = (TextView) findViewById(R.id.login_text);

        kakao_text.setText(KakaoLoginText);
        facebook_text.setText(FacebookLoginText);
        login_text.setText(LoginText);


        kakao_text.setTextColor(Color.parseColor(KakaoLoginTextColor));
        facebook_text.setTextColor(Color.parseColor(FacebookLoginTextColor));
        login_text.setTextColor(Color.parseColor(LoginTextColor));


        /*** CardView start ***/
        Login_kakao_btn = (CardView) findViewById(R.id.Login_kakao_btn);
        Login_facebook_btn = (CardView) findViewById(R.id.Login_facebook_btn);
        Login_btn = (CardView) findViewById(R.id.Login_btn);

        Login_id = (CardView) findViewById(R.id.Login_id);
        Login_password = (CardView) findViewById(R.id.Login_password);

        login_Edittext = (EditText) findViewById(R.id.login_Edittext);
        password_Edittext = (EditText) findViewById(R.id.password_Edittext);

        int color = Color.parseColor("#ffffff");

        login_Edittext.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        password_Edittext.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        Login_btn.setCardBackgroundColor(Color.parseColor(login_btn_background_color));


        login_Edittext.setBackgroundColor(Color.parseColor(login_Edittext_background_color));
        password_Edittext.setBackgroundColor(Color.parseColor(password_Edittext_background_color));


        login_Edittext.setHintTextColor(Color.parseColor(login_Edittext_hint_color));
        login_Edittext.setTextColor(Color.parseColor(login_Edittext_text_color));

        password_Edittext.setHintTextColor(Color.parseColor(password_Edittext_hint_color));
        password_Edittext.setTextColor(Color.parseColor(password_Edittext_text_color));


        login_Edittext.setHint(login_Edittext_hint_text);
        password_Edittext.setHint(password_Edittext_hint_text);


        // A setting of "0" hides the guest-login link together with the separator in front of it.
        if(AppSetting.getLog_not_sign().equals("0")){
            gubun_bar02.setVisibility(View.GONE);
            guest_login_textview.setVisibility(View.GONE);
        }else{
            gubun_bar02.setVisibility(View.VISIBLE);
            guest_login_textview.setVisibility(View.VISIBLE);
        }


        // sns_login starts true, so the first screen shows the SNS buttons (each unless its
        // setting is "0") and hides the ID/password form.
        if (sns_login) {
            login_textview.setText(login_textF);

            if(AppSetting.getLog_kakao().equals("0")){
                Login_kakao_btn.setVisibility(View.GONE);
            }else{
                Login_kakao_btn.setVisibility(View.VISIBLE);
            }

            if(AppSetting.getLog_facebook().equals("0")){
                Login_facebook_btn.setVisibility(View.GONE);
            }else{
                Login_facebook_btn.setVisibility(View.VISIBLE);
            }

            Login_id.setVisibility(View.GONE);
            Login_password.setVisibility(View.GONE);
            Login_btn.setVisibility(View.GONE);
        } else {
            login_textview.setText(login_textT);
            Login_kakao_btn.setVisibility(View.GONE);
            Login_facebook_btn.setVisibility(View.GONE);

            Login_id.setVisibility(View.VISIBLE);
            Login_password.setVisibility(View.VISIBLE);
            Login_btn.setVisibility(View.VISIBLE);
        }
        /*** CardView end ***/


    }

    private void init_ClickListener() {

        Login_kakao_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kakaoLoginControl m_kakaoLoginControl = new kakaoLoginControl(CLoginActivity.this);
                m_kakaoLoginControl.call();
            }
        });

        Login_facebook_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //페북로그인
                LoginManager.getInstance().logInWithReadPermissions(CLoginActivity.this, Arrays.asList("public_profile"));
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                Log.e("onSuccess", "onSuccess");
                                // The profile request runs asynchronously; its callback turns the
                                // id and name into profile image addresses and opens
                                // ProfileActivity.
                                GraphRequest request = GraphRequest.newMeRequest(
                                        loginResult.getAccessToken(),
                                        new GraphRequest.GraphJSONObjectCallback() {
                                            @Override
                                            public void onCompleted(JSONObject object, GraphResponse response) {
                                                try {

                                                    // A failed request has no JSON object and signs nobody in.
                                                    if (M.getM("token", CLoginActivity.this).equals("null") && response.getJSONObject() != null) {

                                                        String id = (String) response.getJSONObject().get("id");
                                                        Log.e("fb", "id");
                                                        String name = (String) response.getJSONObject().get("name");
                                                        Log.e("fb", "name");
                                                        // The full image and the thumbnail use the same
                                                        // large-picture address.
                                                        String profileImgUrl = "https://graph.facebook.com/" + id + "/picture?type=large";
                                                        Log.e("fb", "profileImgUrl");
                                                        String profileImgUrlThumb = "https://graph.facebook.com/" + id + "/picture?type=large";
                                                        Log.e("fb", "profileImgUrlThumb");

                                                        redirectSignupActivityfb(id, name, profileImgUrl, profileImgUrlThumb);

                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Log.e("fb", "catch");
                                                }

                                            }
                                        });
                                Bundle parameters = new Bundle();
                                // Only id and name are read from the answer; the other requested
                                // fields go unused here.
                                parameters.putString("fields", "id,name,email,gender, birthday");
                                request.setParameters(parameters);
                                request.executeAsync();
                            }

                            @Override
                            public void onCancel() {
                                Log.e("onCancel", "onCancel");
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                Log.e("onError", "onError " + exception.getLocalizedMessage());
                            }
                        });

            }
        });

       Login_btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // loginAPI checks both fields before anything is sent.
               loginAPI();
           }
       });


        login_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back to SNS mode repeats init's visibility rules, so a button whose
                // setting is "0" stays hidden.
                if (sns_login) {
                    login_textview.setText(login_textT);
                    Login_kakao_btn.setVisibility(View.GONE);
                    Login_facebook_btn.setVisibility(View.GONE);

                    Login_id.setVisibility(View.VISIBLE);
                    Login_password.setVisibility(View.VISIBLE);
                    Login_btn.setVisibility(View.VISIBLE);
                    sns_login = false;
                } else {
                    login_textview.setText(login_textF);

                    if(AppSetting.getLog_kakao().equals("0")){
                        Login_kakao_btn.setVisibility(View.GONE);
                    }else{
                        Login_kakao_btn.setVisibility(View.VISIBLE);
                    }

                    if(AppSetting.getLog_facebook().equals("0")){
                        Login_facebook_btn.setVisibility(View.GONE);
                    }else{
                        Login_facebook_btn.setVisibility(View.VISIBLE);
                    }

                    Login_id.setVisibility(View.GONE);
                    Login_password.setVisibility(View.GONE);
                    Login_btn.setVisibility(View.GONE);
                    sns_login = true;
                }
            }
        });

        register_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means back from the registration screen does not return to this
                // login screen.
                Intent intent = new Intent(activity, RegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });

        guest_login_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter's answer arrives in ValidUserGuestLogin.
                presenter.CallUserGuestLogin(M.getM("AppUrl", activity));
            }
        });
    }



    @Override
    public void showError(String errorMessage) {
        // Called by the presenter when a request fails.
        StyleableToast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void ValidUserLogin(boolean valid,String mb_token,String mb_id,String mb_nick) {
        if(valid){
            /* 사용자 토큰 저장 */
            M.setM("token",mb_token,activity);
            M.setM("mb_nick",mb_nick,activity);
            M.setM("mb_id",mb_id,activity);
            GlobalFunctions.OneSignal_Group_add("mb_id",mb_id);
            GlobalFunctions.OneSignal_Group_add("mode","email");
            goToMainActivty();
        }else{
            StyleableToast.makeText(activity, "아이디와 비밀번호를 다시 확인해주세요.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void ValidUserGuestLogin(int result, String token, String mb_id) {
        // Only a result of 1 signs in; any other value does nothing and shows no message. The
        // guest's nickname is stored as its mb_id.
        if(result==1){
            M.setM("mode", "guest", activity);
            M.setM("mb_code", "guest", activity);
            M.setM("mb_nick", mb_id, activity);
            M.setM("token", token, activity);
            M.setM("mb_id", mb_id, activity);
            GlobalFunctions.OneSignal_Group_add("mb_id",mb_id);
            GlobalFunctions.OneSignal_Group_add("mode","guest");
            goToMainActivty();
        }
    }

    @Override
    public void ValidUserKakaoLogin(String isRegisted, String id, String nickname, String profileImgUrl, String profileImgUrlThumb) {
        // Only the exact text "false" counts as unregistered and sends the Kakao profile to
        // ProfileActivity; any other value is taken as registered, and the Kakao id itself is
        // stored as both token and mb_id, with no nickname stored.
        if(isRegisted.equals("false")){
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("mode", "kakao");
            intent.putExtra("id", id);
            intent.putExtra("name", nickname);
            intent.putExtra("profileImgUrl", profileImgUrl);
            intent.putExtra("profileImgUrlThumb", profileImgUrlThumb);
            startActivity(intent);
            finish();
            AnimationsUtil.noneSlideInAnimation(this);
        }else{
            M.setM("token", id, activity);
            M.setM("mb_id", id, activity);
            M.setM("mode", "kakao", activity);
            M.setM("mb_code", "kakao", activity);
            startActivity(new Intent(this, MainActivity.class));
            finish();
            AnimationsUtil.noneSlideInAnimation(this);
        }
    }

    /**
     * The loading hooks are empty, so no progress indicator is shown during presenter calls.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }


    /*** 카카오톡에서 로그인 세션 상태 체크를 위해 추가 - start ***/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Kakao session gets the first chance at the result; if it consumes it, the Facebook
        // manager and super are skipped. Exceptions from either handler are swallowed so the other
        // step still runs.
        try{
            if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }catch (Exception e){}
       try{
           callbackManager.onActivityResult(requestCode, resultCode, data);
       }catch (Exception e){}
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*** 카카오톡에서 로그인 세션 상태 체크를 위해 추가 - start - 이를 위해 implements 에 ISessionCallback 필요 ***/
    private class SessionCallback implements ISessionCallback {
        @Override
        public void onSessionOpened() {
            Log.e("KAKAO", "sessionOpened");
            requestMe();
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            // A failure with a null exception is ignored without logging.
            if (exception != null) {
                Log.e("KAKAO", "sessionOpenFailed");
                Logger.e(exception);
            }
        }
    }

    /*** 카카오톡에서 로그인 세션 상태 체크를 위해 추가 - start - 유저 정보 요청 ***/
    private void requestMe(){
        // Asks for the nickname, profile image and account email, although only the nickname,
        // images and id are read back.
        List<String> keys = new ArrayList<>();
        keys.add("properties.nickname");
        keys.add("properties.profile_image");
        keys.add("kakao_account.email");


        UserManagement.getInstance().me(keys,new MeV2ResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                Logger.d("failed to get user info. msg=" + errorResult);
                Log.e("UserProfile", "onFailure");
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                Log.e("UserProfile", "onSessionClosed");
            }

            @Override
            public void onSuccess(MeV2Response result) {
                Log.e("UserProfile", "onSuccess");
                String nickname = result.getNickname();
                // Concatenating with "" turns a null path into the text "null" rather than null.
                String profileImgUrl = ""+result.getProfileImagePath();
                String profileImgUrlThumb = ""+result.getThumbnailImagePath();
                String id = String.valueOf(result.getId());
                redirectSignupActivity(id,nickname,profileImgUrl,profileImgUrlThumb);
            }

        });

    }


    /*** 카카오톡에서 로그인 세션 상태 체크를 위해 추가 - start - 유저 정보 requestMe() 결과값을 다음 액티비티로 넘김 ***/
    protected void redirectSignupActivity(String id,String nickname,String profileImgUrl,String profileImgUrlThumb) {

        // The presenter decides whether the Kakao user is registered; its answer arrives in
        // ValidUserKakaoLogin.
        presenter.CallUserKakaoLogin(M.getM("AppUrl",activity),id,nickname,profileImgUrl,profileImgUrlThumb);
    }
    /**
     * The Facebook path always goes to ProfileActivity with mode "facebook", with no server check
     * at this point.
     */
    protected void redirectSignupActivityfb(String id,String nickname,String profileImgUrl,String profileImgUrlThumb) {
        Log.e("fb","s");
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("mode", "facebook");
        intent.putExtra("id", id);
        intent.putExtra("name", nickname);
        intent.putExtra("profileImgUrl", profileImgUrl);
        intent.putExtra("profileImgUrlThumb", profileImgUrlThumb);
        startActivity(intent);
        finish();
    }
    /*** 카카오톡에서 로그인 세션 상태 체크를 위해 추가 - end ***/


    /*** 백버튼눌렀을때 처리 - start ***/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With first_login true, the first press shows a toast, sets EXITBack, queues message 0
        // for 2000 ms and consumes the key; a second press inside that window falls through to
        // super, whose default back handling finishes the screen. With first_login false, the
        // screen finishes at once and super still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(first_login){
                if (!EXITBack) {
                    StyleableToast.makeText(activity, "뒤로 버튼을 한번 더 누루시면 종료됩니다.", Toast.LENGTH_LONG).show();
                    EXITBack = true;
                    MyHandler.sendEmptyMessageDelayed(0, 2000);
                    return true;
                }
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /*** 백버튼눌렀을때 처리 - end ***/

    // ------------------------------------------------------------------------------------------------------------------------
    // Normal_login_start
    // ------------------------------------------------------------------------------------------------------------------------

    public void loginAPI() {
        String id = login_Edittext.getText().toString().trim();
        String pw = password_Edittext.getText().toString().trim();

        // Values are trimmed first, so an input of only spaces counts as empty.
        if (id.length() == 0) {
            StyleableToast.makeText(activity, "아이디를 입력 해주세요", Toast.LENGTH_LONG).show();
        } else if (pw.length() == 0) {
            StyleableToast.makeText(activity, "비밀번호를 입력 해주세요", Toast.LENGTH_LONG).show();
        } else {
            // The presenter's answer arrives in ValidUserLogin.
            presenter.CallUserLogin(M.getM("AppUrl",activity),id,pw);
        }
    }



    /**
     * Used by the token check in onCreate, by getIntentDataWithSet and by the successful login
     * callbacks; finishing keeps this screen off the back stack.
     */
    public void goToMainActivty() {
        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }
    // ------------------------------------------------------------------------------------------------------------------------
    // Normal_login_end
    // ------------------------------------------------------------------------------------------------------------------------


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps the Kakao session from calling into a destroyed activity;
        // callback is null when onCreate returned early.
        if (callback != null) Session.getCurrentSession().removeCallback(callback);
    }

}
