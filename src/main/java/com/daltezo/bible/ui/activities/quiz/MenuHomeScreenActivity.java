/*
 * Quiz home menu screen. It reads app settings that were stored as JSON, uses their image URLs to
 * skin the logo, buttons and background, and shows a banner and sometimes an interstitial ad
 * unless the "pay" flag is "true". It fetches member info from the server with Retrofit and then
 * writes the user's profile to Firebase. It keeps live Firebase listeners on the settings, score
 * and profile nodes under the member id. The three buttons open the quiz fragment, the learning
 * screen or the leaderboard, each only when online. As listener for QuizPlayFragment and
 * FragmentProfile, it hands out the game data, user and level info, and saves scores to the score
 * and leaderboard nodes.
 */
package com.daltezo.bible.ui.activities.quiz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.MemberInfoResponse;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.app.Application;
import com.daltezo.bible.helpers.AdManager;
import com.daltezo.bible.helpers.DBHelper;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.bean.GameData;
import com.daltezo.bible.ui.activities.bean.Leaderboard;
import com.daltezo.bible.ui.activities.bean.LevelScore;
import com.daltezo.bible.ui.activities.bean.Settings;
import com.daltezo.bible.ui.activities.bean.User;
import com.daltezo.bible.ui.activities.playquizbeans.PlayQuizQuestion;
import com.daltezo.bible.utils.ConnectionDetector;
import com.daltezo.bible.utils.Prefs;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuHomeScreenActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, QuizPlayFragment.Listener, FragmentProfile.Listener {
    /**
     * Loaded from reward.db in getSettingData; it stays 0 when the stored value cannot be parsed.
     */
    long rewardtime=0;
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Chance, from 0 to 1, that displayInterstitial shows an ad; set on each call from AppSetting.
     */
    private double p;
    DBHelper dbHelper;
    public static final String COUNT_QUESTION_COMPLETED = "count_question_completed";
    public static final String COUNT_RIGHT_ANSWARE_QUESTIONS = "count_right_answare_questions";
    public static final String LAST_LEVEL_SCORE = "last_level_score";
    public static final String HOW_MANY_TIMES_PLAY_QUIZ = "how_many_time_play_quiz";
    /**
     * Key under which GameData keeps its local copy in the "preferences" SharedPreferences.
     */
    public static final String myshareprefkey = "quizpower";
    Context context;

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }
    public static final String USER_IMAGE = "user_image";
    public static final String USER_NAME = "user_name";
    public static final String USER_ID = "user_id";
    public static final String USER_EMAIL = "user_email";
    public static final String PREFS_NAME = "preferences";
    public static final String SOUND_EFFECT = "sound_effect";
    public static final String VIBRATION = "vibration";
    Typeface tpMarkoOne;
    public static final String LEVEL_COMPLETED = "level_completed";
    public static final String TOTAL_SCORE = "total_score";
    public static MediaPlayer backgorundMusic;
    public static final String IS_LAST_LEVEL_COMPLETED = "is_last_level_completed";
    public static final String LAST_LEVE_TRUE_ANS = "true_ans";
    public static final String LAST_LEVE_FALSE_ANS = "false_ans";

    public static final String USER_FLAG = "user_flag";
    /**
     * Starts from the local SharedPreferences copy and is replaced by the Firebase snapshot each
     * time scoreListener fires.
     */
    private GameData gameData;
    /**
     * Only assigned here; fragments reach it through getCurrentLevelInfo, and saveScoreInFirebase
     * reads its level score.
     */
    private LevelScore currentLevelInfo = new LevelScore();
    private Prefs prefs;
    private DatabaseReference scoreBoardDataRef, firebaseUserSettingReference;
    /** The three listeners onCreate registers, removed again in onDestroy. */
    private ValueEventListener settingListener, scoreListener, profileListener;
    private boolean isSoundEffect, isVibration;
    SharedPreferences settings;
    private CardView btnPlay, btnLeaderboard, btnLearning;

    QuizPlayFragment mQuizPlayFragment;
    /**
     * Starts empty, is replaced by the stored profile when profileListener fires, and is then
     * filled by setFirebaseData.
     */
    private User user;
    private DatabaseReference databaseUserRegistraion, databaseReferenceSetting, databaseUserLeaderboard;
    ArrayList<PlayQuizQuestion> playQuizCAQuestionsScoreBoard;

    FragmentTransaction ft;
    private String uid;
    private RelativeLayout relMore;
    private FragmentProfile fragmentProfile;
    private SwitchCompat toggleSoundEffect;
    private SwitchCompat toggleVibration;
    private TextView lblSound;
    private TextView lblVibration;
    private TextView lblSetting;

    private AdView adView_bottom_banner;
    private InterstitialAd interstitial;
    private final Handler mHandler = new Handler();
    public boolean isMusic = true;
    Runnable stopLoadDataDialogSomeTime = new Runnable() {
        @Override
        public void run() {
        }
    };

    String mb_id;
    String profile_img;
    private GoogleSignInClient mGoogleApiClient;
    String mb_name;
    static final String TAG = MenuHomeScreenActivity.class.getSimpleName();
    /**
     * Parsed in getSettingData from stored JSON; the image URLs, the banner ad unit id and the
     * interstitial percentage all come from it, so it must be set before they are read.
     */
    private SplashResponse AppSetting;

    /**
     * Collects enqueued member-info calls; it must exist before callApi adds to it.
     */
    private Set<Call<MemberInfoResponse>> CallMemberInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        // AppSetting is needed by the Glide loads and ads below, so the settings are parsed before
        // anything else.
        getSettingData();

        CallMemberInfo=new HashSet<>();
        // The stored "ScreenCheck" value picks the layout here and the background size below. A
        // value of "long" gives the long layout, and because it is not "normal" it also gets the
        // big background.
        if (M.getM("ScreenCheck",this).equals("long")) {
            setContentView(R.layout.activity_menu_home_long);
        } else {
            setContentView(R.layout.activity_menu_home);
        }
        FacebookSdk.sdkInitialize(getApplicationContext());

        context = getApplicationContext();
        user = new User();
        prefs = Application.getInstance().getPrefs();
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);


        // Asynchronous: the response arrives later and only then triggers FirebaseCall, so
        // profile_img and mb_name stay null until it does.
        callApi();

        displayInterstitial();

        ImageView background_img=findViewById(R.id.background_img);
        ImageView logo_img=findViewById(R.id.logo_img);
        Glide.with(context).load(AppSetting.getQuiz_logo_img()).into(logo_img);
        ImageView learn_img=findViewById(R.id.learn_img);
        Glide.with(context).load(AppSetting.getQuiz_img_btn_01()).into(learn_img);
        ImageView play_img=findViewById(R.id.play_img);
        Glide.with(context).load(AppSetting.getQuiz_img_btn_02()).into(play_img);
        ImageView leaderboard_img=findViewById(R.id.leaderboard_img);
        Glide.with(context).load(AppSetting.getQuiz_img_btn_03()).into(leaderboard_img);

        if(M.getM("ScreenCheck",context).equals("normal"))
        {
            Glide.with(context).load(AppSetting.getQuiz_background_img_small()).into(background_img);
        } else {
            Glide.with(context).load(AppSetting.getQuiz_background_img_big()).into(background_img);
        }


        LinearLayout bottom_ads=findViewById(R.id.bottom_ads);
        // The banner is added only for non-paying users; its ad unit id comes from the settings
        // JSON.
        if(!M.getM("pay", MenuHomeScreenActivity.this).equals("true")) {
            adView_bottom_banner = new AdView(context);
            adView_bottom_banner.setAdSize(AdSize.SMART_BANNER);
            adView_bottom_banner.setAdUnitId(AppSetting.getAdmob_key3());
            bottom_ads.addView(adView_bottom_banner);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView_bottom_banner.loadAd(adRequest);
        }

        // This stores the member id for uid below. The profile itself is written by FirebaseCall
        // once callApi's response brings the name and image.
        prefs.setUID(M.getM("mb_id",this));


        // Local copy used until scoreListener delivers the Firebase copy.
        gameData = new GameData(settings, myshareprefkey);
        btnPlay = (CardView) findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(this);
        btnLeaderboard = (CardView) findViewById(R.id.btnLeaderboard);
        btnLeaderboard.setOnClickListener(this);
        btnLearning = (CardView) findViewById(R.id.btnLearning);
        btnLearning.setOnClickListener(this);

        // Read back after setUID above, so it holds the stored member id.
        uid = prefs.getUID();

        // Built for any uid; saveScoreInFirebase writes the leaderboard entry through it.
        databaseUserLeaderboard = FirebaseDatabase.getInstance().getReference("leaderboard").child(uid);

        // The listeners are only registered for a non-empty uid; otherwise their fields stay null
        // and onDestroy skips them.
        if (!uid.isEmpty()) {
            firebaseUserSettingReference = FirebaseDatabase.getInstance().getReference("usersetting").child(uid);
            firebaseUserSettingReference.keepSynced(true);
            if (firebaseUserSettingReference == null) {
                firebaseUserSettingReference = FirebaseDatabase.getInstance().getReference();
            }
            settingListener = firebaseUserSettingReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // This local settings shadows the SharedPreferences field. The raw-value check
                    // keeps isSound from being called when the node is empty.
                    final Settings settings = dataSnapshot.getValue(Settings.class);
                    if (dataSnapshot.getValue() != null) {
                        isSoundEffect = settings.isSound();
                        isVibration = settings.isVibration();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });

        }

        if (!uid.isEmpty()) {
            scoreBoardDataRef = FirebaseDatabase.getInstance().getReference("gamescoresimple").child(uid);

            scoreListener = scoreBoardDataRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // An empty node deserializes to null and is replaced by a fresh GameData, so
                    // saveScoreInFirebase always has an object to update.
                    gameData = dataSnapshot.getValue(GameData.class);

                    if (gameData == null) {
                        gameData = new GameData();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.e(TAG, "onCancelled", databaseError.toException());
                }
            });
        }

        // Default instance; setQuizPlayFragment replaces it with one built from the play
        // arguments.
        mQuizPlayFragment = new QuizPlayFragment();
        mQuizPlayFragment.setListener(this);
        setGoogleCreditial();

        // The profile listener is registered only when a member id is stored.
        if (!prefs.getUID().equals("") && !uid.isEmpty()) {
            databaseUserRegistraion = FirebaseDatabase.getInstance().getReference("userprofile").child(uid);
            databaseUserRegistraion.keepSynced(true);
            profileListener = databaseUserRegistraion.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // This replaces the user built in setFirebaseData with the stored profile. It
                    // is null when the node has no data, and getQuizUser returns it as is.
                    user = dataSnapshot.getValue(User.class);

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.e(TAG, "onCancelled", databaseError.toException());
                }
            });
        }

    }

    private void getSettingData() {
        // The stored settings JSON is deserialized into AppSetting. A failed read or parse of the
        // reward value, such as a missing row or non-numeric text, inserts "0" and leaves
        // rewardtime at 0.
        String Data=M.getM("settingData",this);
        Gson gson = new Gson();
        AppSetting = gson.fromJson(Data, SplashResponse.class);
        dbHelper = new DBHelper(this,"reward.db",null,1);
        try
        {
            rewardtime = Long.parseLong(dbHelper.getResult());
        }catch (Exception e)
        {
            dbHelper.insert("0");
        }
    }

    /**
     * Requests member info for the stored member id from the server whose base URL is stored under
     * "AppUrl". Only successful responses go on to FirebaseCall; failures and non-success codes
     * just end here, apart from the log.
     */
    private void callApi() {
        Call<MemberInfoResponse> CallApi = WizServerApi.getInstance(M.getM("AppUrl",MenuHomeScreenActivity.this)).getService().getMemberInfo(M.getM("mb_id",this));
        CallMemberInfo.add(CallApi);

        CallApi.enqueue(new Callback<MemberInfoResponse>() {
            @Override
            public void onResponse(Call<MemberInfoResponse> call, Response<MemberInfoResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "CallMemberInfo_Success");

                    MemberInfoResponse responseBody = response.body();
                    Log.d("Presenter", "ResponseBody --> " + responseBody);

                    // The image URL is also stored locally under "mb_profile_img" before the
                    // Firebase write.
                    M.setM("mb_profile_img",responseBody.getMb_profile_img(),MenuHomeScreenActivity.this);

                    profile_img=responseBody.getMb_profile_img();
                    mb_name=responseBody.getMb_name();
                    FirebaseCall();


                }
            }

            @Override
            public void onFailure(Call<MemberInfoResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
            }
        });
    }

    public void FirebaseCall() {

        // Takes the name and image that callApi set, so it is meant to run after a successful
        // member-info response.
        String UID = M.getM("mb_id",this);
        String Username = mb_name;
        String Useremail = "";
        String UserProfileImage = profile_img;

        setFirebaseData(UID,Username,Useremail,UserProfileImage);

    }

    /**
     * This overwrites the whole userprofile node. The account creation date is set when no stored
     * profile has one, and email is always the empty string passed from FirebaseCall.
     */
    private void setFirebaseData(String userId, String username, String email, String profile_imgUrl) {
        if (user == null) {
            // No profile is stored yet.
            user = new User();
        }
        user.setUserID(userId);
        user.setEmail(email);
        user.setProfileImage(profile_imgUrl);
        user.setUserDisplayName(username);
        // A stored profile with a creation date, say 1700000000000, keeps it; a profile with 0
        // gets the current time in millis.
        Calendar cal = Calendar.getInstance();
        if (user.getAccountCreateDate() == 0) {
            user.setAccountCreateDate(cal.getTimeInMillis());
        }
        prefs.setUID(M.getM("mb_id",this));
        prefs.setUNAME(mb_name);

        // commit writes synchronously; viewLeaderboard later reads USER_NAME from these
        // preferences.
        SharedPreferences.Editor spe = settings.edit();
        spe.putString(USER_NAME, username);
        spe.putString(USER_ID, userId);

        spe.putString(USER_IMAGE, profile_imgUrl);
        spe.putString(USER_EMAIL, email);
        spe.commit();



        databaseUserRegistraion = FirebaseDatabase.getInstance().getReference("userprofile").child(userId);
        databaseUserRegistraion.setValue(user);

    }

    private void setGoogleCreditial() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Opens the quiz only when online. The fragment replaces whatever is in fragment_container and
     * is added to the back stack, so Back returns to the menu; the same Bundle goes in through
     * newInstance and setArguments.
     */
    private void setQuizPlayFragment(Bundle params) {
        ConnectionDetector cn = new ConnectionDetector(getApplicationContext());
        if (cn.isConnectingToInternet()) {

            mQuizPlayFragment = QuizPlayFragment.newInstance(params);
            mQuizPlayFragment.setListener(this);
            mQuizPlayFragment.setArguments(params);

            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, mQuizPlayFragment).addToBackStack(null).commit();
        } else {
            showDialogMsg(getResources().getString(R.string.connection_not_found), getResources().getString(R.string.question_conn_require));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlay:
                setQuizPlayFragment(new Bundle());
                break;
            case R.id.btnLearning:
                // The learning screen needs a connection; offline, a dialog is shown instead.
                ConnectionDetector cn = new ConnectionDetector(getApplicationContext());
                if (cn.isConnectingToInternet()) {
                    Intent i = new Intent(this, LevelActivity.class);
                    startActivity(i);
                } else {
                    showDialogMsg(getResources().getString(R.string.connection_not_found), getResources().getString(R.string.letslearn_conn_require));
                }
                break;
            case R.id.btnLeaderboard:
                viewLeaderboard();

                break;
        }
    }

    /**
     * Passes the stored display name, which is empty until setFirebaseData has saved one.
     */
    public void viewLeaderboard() {
        ConnectionDetector cn = new ConnectionDetector(getApplicationContext());
        if (cn.isConnectingToInternet()) {

            Intent intent = new Intent(getApplicationContext(), LeaderboardActivity.class);
            intent.putExtra("name", "" + settings.getString(USER_NAME, ""));
            startActivity(intent);
        } else {
            showDialogMsg(getResources().getString(R.string.connection_not_found), getResources().getString(R.string.leaderboard_conn_require));
        }
    }

    @Override
    public void onBackPressed() {

        // popBackStack runs later, so the count read next still includes the entry being popped.
        // With one fragment open the count is 1 and the activity stays; with none open it is 0 and
        // the activity closes.
        getSupportFragmentManager().popBackStack();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        }

    }

    @Override
    public GameData getGameData() {
        return gameData;
    }


    public void displayInterstitial() {
        // The stored percentage is a string. The text "null" falls back to 0.5, and "0.3" shows an
        // ad on about 30% of calls, since Math.random returns values in [0, 1).
        if (!AppSetting.getQuiz_admob_percent().equals("null")){
            p=Double.parseDouble(AppSetting.getQuiz_admob_percent());
        }
        else
        {
            p=0.5;
        }
        if(!M.getM("pay",MenuHomeScreenActivity.this).equals("true")){
        if (Math.random() < p)
        {
            // The ad is shown only if it has already loaded; any exception while checking or
            // showing it is ignored.
            AdManager.getInstance();
            InterstitialAd ad = AdManager.showInterstitialAd();
            try {
                if (ad.isLoaded()) {
                    ad.show();
                }
            } catch (Exception e) {
            }
        }
        }
    }


    /**
     * Shared by the three connectivity checks to show a one-button message dialog.
     */
    public void showDialogMsg(String title, String message) {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.fail).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent authData) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("mainActivity", "onConnectionFailed:" + connectionResult);
    }

    @Override
    public User getQuizUser() {
        // May be null when the stored profile node is empty, until setFirebaseData creates a user.
        return user;
    }

    @Override
    public LevelScore getCurrentLevelInfo() {
        return currentLevelInfo;
    }

    @Override
    protected void onDestroy() {
        // Each listener is removed only if onCreate registered it, so no updates reach this
        // activity after it is destroyed.
        if (settingListener != null) firebaseUserSettingReference.removeEventListener(settingListener);
        if (scoreListener != null) scoreBoardDataRef.removeEventListener(scoreListener);
        if (profileListener != null) databaseUserRegistraion.removeEventListener(profileListener);
        super.onDestroy();
    }

    @Override
    public void saveScoreInFirebase() {

        // Keeps the last level score locally before the Firebase writes.
        prefs.setLastLevelScore(currentLevelInfo.getLevelScore());

        // Every save counts as one more play; for example, a stored count of 4 becomes 5.
        int playCount = gameData.getCountHowManyTimePlay() + 1;
        gameData.setCountHowManyTimePlay(playCount);

        // setValue overwrites the whole score node with the current gameData.
        scoreBoardDataRef.setValue(gameData);

        Leaderboard leaderboard = new Leaderboard();
        leaderboard.setName(mb_name);
        leaderboard.setScore(gameData.getTotalScore());
        leaderboard.setProfilePic(profile_img);
        // The country code is a fixed value; the name and picture come from the last member-info
        // response.
        leaderboard.setCountryCode("KR");
        databaseUserLeaderboard.setValue(leaderboard);
    }

}
