/*
 * Shows one board post with its YouTube video above a list of server-configured widgets, and
 * routes the back key. onCreate reads stored settings and intent extras, prepares an interstitial
 * ad, builds the list and its adapter, starts player initialization, then requests the post
 * details; that callback fills the post fields and only then requests the widget list, whose
 * callback refills the shared static items list and notifies the adapter. The adapter chooses a
 * layout and binding from each widget's skin number and reads the activity's post fields, so
 * binding depends on the detail call having finished. Player events start and stop a Handler loop
 * that refreshes the remaining-time label every 100 ms.
 */
package com.daltezo.bible.ui.activities.DetailView;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.florent37.expectanim.ExpectAnim;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.daltezo.bible.R;
import com.daltezo.bible.animations.AnimationsUtil;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.DetailViewWizResponse;
import com.daltezo.bible.api.models.DetailWidgetModel;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.helpers.AdManager;
import com.daltezo.bible.helpers.DBHelper;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.enums.Orientation;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Callback;
import retrofit2.Response;

public class DetailView_youtube extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener,YouTubePlayer.OnFullscreenListener  {
    /**
     * Static post id: set from the intent extra, then replaced by the id in the detail response;
     * both API calls and the web widget URL read it, so every instance of this screen sees the
     * latest value.
     */
    public static int wr_id;
    /**
     * Shared list of widget rows; init creates it and hands the same object to the adapter, so
     * clearing or adding here changes what the adapter shows once it is notified.
     */
    private static List<DetailWidgetModel> items;
    private static String bo_name;
    /**
     * Static so that the static displayData can reach it; it holds the adapter of the most
     * recently created screen.
     */
    private static DetailWidgetAdapter mAdapter;
    /**
     * Static so that AdmobShow can be called without an instance; AdmobLoad replaces it on every
     * onCreate.
     */
    private static InterstitialAd mInterstitialAd;
    static CompositeDisposable compositeDisposable = new CompositeDisposable();
    static CompositeDisposable compositeDisposable_c = new CompositeDisposable();
    static boolean check_one;
    static boolean restart;
    public Activity activity;
    public ImageView heart_good;
    public LinearLayout send_btn_linear;
    public TextView send_btn_text;
    public ImageView rec_btn;
    public EditText Content_edit;
    public String Rec;
    public String comm;
    public String content;
    boolean Good = true;
    public String TextContent;
    public String TextFrom;
    public int like;
    public int hit;
    public int share;
    public int good_count;
    public int good_down;
    public int scrap_count;
    public String ImgHit;
    public int position;
    MediaPlayer player;
    MediaPlayer player2;
    /**
     * Set by the fullscreen listener and by onConfigurationChanged, and read by onKeyDown to
     * decide whether Back only leaves fullscreen.
     */
    boolean fullScreen;
    YouTubePlayerView youTubePlayerView;
    ImageView play_btn_01;
    ImageView play_btn_02;
    RecyclerView recycler_list;
    NestedScrollView scroll;
    LinearLayout LayouTop;
    boolean scrolling;
    boolean Scrap = true;
    boolean comment_linear_show;
    /**
     * Value read from reward.db in getSettingData; it stays 0 when the stored value cannot be
     * parsed.
     */
    long rewardtime = 0;
    DBHelper dbHelper;
    String upLoadServerUri;
    /**
     * Tracks whether playback was last started by the play button or reported as playing; the play
     * button toggles on this flag instead of asking the player.
     */
    boolean youtube_play;
    /*api Call*/
    String owner_p_img;
    String pic;
    int pic_height;
    int pic_width;
    int image01_height;
    int image01_width;
    int image02_height;
    int image02_width;
    int w_comment_count;
    int shareCnt;
    String wr_content_text;
    String wr_owner;
    String wr_datetime;
    String wr_hit;
    String sub_title;
    String image01;
    String image02;
    String image03;
    String image04;
    String image05;
    byte[] buffer;
    int bufferSize;
    /**
     * Probability in the range compared against Math.random(); AdmobLoad and each ad-banner bind
     * overwrite it, so its value is whichever of them ran last.
     */
    private double p;
    private View mPlayButtonLayout;
    private TextView mPlayTimeTextView;
    /**
     * Created on the main thread in onCreate; runnable is posted on it, so the time label is
     * updated on the UI thread.
     */
    private Handler mHandler;
    /**
     * Null until onInitializationSuccess stores the player; several callers guard for that or
     * catch the resulting exception.
     */
    private YouTubePlayer mPlayer;
    private SeekBar mSeekBar;
    private ImageView play_video;
    String TextTitle_txt;
    private ExpectAnim expectAnimMove_p;
    private ExpectAnim expectAnimMove_p2;
    /**
     * Video id taken from the "link1" extra and cued when the player is ready.
     */
    private String VIDEO_ID;
    /**
     * Taken from the "firstrun" extra, with the string "null" when absent; onKeyDown compares it
     * with "true".
     */
    private String firstrun;
    /**
     * Settings parsed from the JSON stored under "settingData"; onKeyDown reads the exit-ad
     * probability from it.
     */
    private SplashResponse AppSetting;
    String info_img_array;
    /**
     * Each detail request is added here before it is enqueued; the set is created in onCreate
     * before CallApiDetail runs.
     */
    private Set<retrofit2.Call<DetailViewWizResponse>> CallDetailViewInfo;
    private Set<retrofit2.Call<List<DetailWidgetModel>>> CallDetailWidget;
    private String GET_URL;
    /**
     * Key passed to YouTubePlayerView.initialize in onCreate.
     */
    public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Fullscreen policy from the "orientation" extra; onCreate falls back to AUTO, so the switch
     * in onConfigurationChanged never sees null.
     */
    private Orientation orientation;
    /**
     * Exit-ad probability parsed in onKeyDown from AppSetting.
     */
    private double p_exit;

    // 재생 중 남은 시간을 주기적으로 갱신
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself every 100 ms until removeCallbacks runs in onPaused, onStopped,
            // onVideoEnded or onDestroy; removeCallbacks drops every pending post of this
            // runnable, so one call ends all chains that repeated postDelayed calls may have
            // started.
            displayCurrentTime();
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Keeps the play button icon, youtube_play and the time loop in step with what the player
     * reports, including changes made through the player's own controls.
     */
    YouTubePlayer.PlaybackEventListener mPlaybackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPaused() {
            try {
                // Failures while swapping the icon are swallowed so that the flag and the timer
                // below are still updated.
                Glide.with(activity).load(R.drawable.ic_play).into(play_video);
            } catch (Exception e) {

            }
            youtube_play = false;
            try {
                mHandler.removeCallbacks(runnable);
            } catch (Exception e) {

            }
        }

        @Override
        public void onPlaying() {
            Glide.with(activity).load(R.drawable.ic_pause).into(play_video);
            youtube_play = true;
            // The first tick comes after 100 ms, so displayCurrentTime is also called at once to
            // refresh the label without waiting.
            mHandler.postDelayed(runnable, 100);
            displayCurrentTime();
        }

        @Override
        public void onSeekTo(int newPositionMillis) {
            int duration = mPlayer.getDurationMillis();
            // Converts the position into the 0–100 scale of the seek bar: 30000 ms played of
            // 120000 ms gives 3000000 / 120000 = 25. This line is outside any try, so a duration
            // of 0 would throw ArithmeticException from the integer division.
            int progress = mPlayer.getCurrentTimeMillis() * 100 / duration;
            // Because the seek bar listener does not check fromUser, this programmatic update also
            // reaches onProgressChanged.
            mSeekBar.setProgress(progress);
            mHandler.postDelayed(runnable, 100);
        }

        @Override
        public void onStopped() {
            mHandler.removeCallbacks(runnable);
        }

        @Override
        public void onBuffering(boolean isBuffering) {
        }
    };

    /**
     * Starts the time loop when an ad begins, stops it when the video ends, and refreshes the
     * label once when the video starts.
     */
    YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onAdStarted() {
            mHandler.postDelayed(runnable, 100);
            displayCurrentTime();
        }

        @Override
        public void onVideoEnded() {
            mHandler.removeCallbacks(runnable);
        }

        @Override
        public void onVideoStarted() {
            displayCurrentTime();
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
        }

        @Override
        public void onLoaded(String videoId) {
        }

        @Override
        public void onLoading() {
        }
    };

    /**
     * Maps the seek bar's 0–100 progress back to a player position.
     */
    SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // Example: a 200000 ms video at progress 40 gives 200000 * 40 / 100 = 80000 ms.
                // The product is computed in int before widening to long, so it overflows once
                // duration times progress passes Integer.MAX_VALUE, which at progress 100 needs a
                // video longer than 21474836 ms.
                long lengthPlayed = mPlayer.getDurationMillis() * progress / 100;
                // The try also covers a touch before the player exists, when mPlayer is still
                // null.
                mPlayer.seekToMillis((int) lengthPlayed);
            } catch (Exception e) {

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Runs AnimationsUtil's transition on every start of the activity, not only the first.
        AnimationsUtil.noneSlideInAnimation(this);
    }

    /**
     * Loads the stored app settings and the reward time; it must run before onKeyDown can use
     * AppSetting.
     */
    private void getSettingData() {
        String result = M.getM("settingData", activity);
        Gson gson = new Gson();
        AppSetting = gson.fromJson(result, SplashResponse.class);

        // Opens reward.db at schema version 1 through DBHelper.
        dbHelper = new DBHelper(getApplicationContext(), "reward.db", null, 1);
        try {
            // If the stored value is missing or not a number, the catch inserts "0" (0
            // concatenated with an empty string) so a value exists next time, and rewardtime keeps
            // its initial 0.
            rewardtime = Long.parseLong(dbHelper.getResult());
        } catch (Exception e) {
            long createtime = 0;
            dbHelper.insert(createtime + "");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: getIntentSet must run before AdmobLoad, which reads firstrun; init
        // must create items and mAdapter and the two call sets must exist before CallApiDetail,
        // whose callbacks use them.
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_detailview_youtube);
        getSettingData();
        getIntentSet();
        AdmobLoad();
        CallDetailViewInfo = new HashSet<>();
        CallDetailWidget = new HashSet<>();
        init();// 초기화
        youTubePlayerView =
                (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        //call YoutubePlayer
        youTubePlayerView.initialize(API_KEY,(YouTubePlayer.OnInitializedListener) activity);
        mPlayButtonLayout = findViewById(R.id.video_control);
        play_video = (ImageView) findViewById(R.id.play_video);
        mPlayTimeTextView = (TextView) findViewById(R.id.play_time);
        mSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mVideoSeekBarChangeListener);
        // getSerializableExtra returns null when the extra is absent, which the next check turns
        // into AUTO.
        orientation = (Orientation) getIntent().getSerializableExtra("orientation");
        if (orientation == null) {
            orientation = Orientation.AUTO;
        }
        mHandler = new Handler();
        // Starts the chained network loading: details first, then the widget list from inside its
        // callback.
        CallApiDetail();
        // Upload address is built from the stored AppUrl with "UploadToServer.php" appended.
        upLoadServerUri =M.getM("AppUrl", activity) + "UploadToServer.php";
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Only a toast is shown; mPlayer stays null, so displayCurrentTime returns early and the
        // seek bar listener's calls fail inside its try.
        Toast.makeText(this,"Failed to initialize.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        // Guard for a missing player; nothing below is set up in that case.
        if (player == null)
            return;
        mPlayer = player;
        displayCurrentTime();
        // cueVideo loads the video without starting it; a restored player keeps its own video and
        // position, so it is not cued again.
        if (!wasRestored) {
            player.cueVideo(VIDEO_ID);
        }
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        // The custom control bar is made visible only after the player is ready.
        mPlayButtonLayout.setVisibility(View.VISIBLE);
        player.setPlayerStateChangeListener(mPlayerStateChangeListener);
        player.setPlaybackEventListener(mPlaybackEventListener);
        // Toggles on youtube_play; the icon changes only when the player's real state agrees,
        // while play or pause and the flag change always. The playback listener then sets the icon
        // and flag again from the player's report.
        play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!youtube_play) {
                    if (mPlayer != null && !mPlayer.isPlaying()) {
                        Glide.with(activity).load(R.drawable.ic_pause).into(play_video);
                    }
                    mPlayer.play();
                    youtube_play=true;
                }else {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        Glide.with(activity).load(R.drawable.ic_play).into(play_video);
                    }
                    mPlayer.pause();
                    youtube_play=false;
                }
            }
        });

        // The player is given this anonymous listener rather than the activity's own onFullscreen;
        // both write the same fullScreen field that onKeyDown reads.
        mPlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean fullScreen) {
                DetailView_youtube.this.fullScreen = fullScreen;
                Log.e("FULLSCREEN",String.valueOf(DetailView_youtube.this.fullScreen));
            }
        });
    }

    /**
     * Ties fullscreen to device rotation: landscape enters fullscreen and portrait leaves it.
     * ONLY_LANDSCAPE, AUTO_START_WITH_LANDSCAPE and AUTO all act the same here, and any other
     * value leaves fullscreen alone.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (orientation) {
            case ONLY_LANDSCAPE:
                // In landscape the flag becomes true even when the player is not ready yet, while
                // in portrait neither the player nor the flag changes until mPlayer exists.
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if(mPlayer != null) {
                        mPlayer.setFullscreen(true);
                    }
                    fullScreen = true;
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && null != mPlayer) {
                    mPlayer.setFullscreen(false);
                    fullScreen = false;
                }
                break;
            case AUTO_START_WITH_LANDSCAPE:
            case AUTO:
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if(mPlayer != null) {
                        mPlayer.setFullscreen(true);
                    }
                    fullScreen = true;
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && null != mPlayer) {
                    mPlayer.setFullscreen(false);
                    fullScreen = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the remaining time, duration minus position: 185000 ms minus 60000 ms gives 125000 ms,
     * shown as "--:02:05".
     */
    private void displayCurrentTime() {

        if (null == mPlayer) return;

        // Player getters may throw once the player has been released, so errors only skip this
        // refresh.
        try {
            String formattedTime = formatTime(mPlayer.getDurationMillis() - mPlayer.getCurrentTimeMillis());
            mPlayTimeTextView.setText(formattedTime);
        } catch (Exception e) {

        }
    }

    /**
     * Truncating division splits milliseconds into h:mm:ss. Example: 3725000 ms gives 3725 s, 62
     * min and 1 h, so the result is "1:02:05"; under one hour the hours part is replaced by "--:".
     */
    private String formatTime(int millis) {

        int seconds = millis / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        return (hours == 0 ? "--:" : hours + ":") + String.format("%02d:%02d", minutes % 60, seconds % 60);
    }

    public static void Restart(){
        restart=true;
    }

    /**
     * Initializes Mobile Ads with the stored key, creates an interstitial whose unit id is the
     * stored value (the literal "null" when unset), starts loading it, and reads the
     * "admob_content_in" probability.
     */
    public void AdmobLoad() {
        MobileAds.initialize(activity, M.getM("admob_key4", activity));
        mInterstitialAd = new InterstitialAd(activity);
        if(!M.getM("admob_key1",activity).equals("null")) {
            mInterstitialAd.setAdUnitId(M.getM("admob_key1",activity));
        }else{
            mInterstitialAd.setAdUnitId("null");
        }
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("9A8354B858709294DFB0B52A711F04F5")
                .addTestDevice("1C6115B60194502607C692C1783FD1F7")
                .build();

        // Loading starts now so the ad may be ready by the time AdmobShow or another caller shows
        // it.
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
        // The stored string "null" means the value is unset and 0.5 is used; any other value must
        // parse as a double or a NumberFormatException ends onCreate here.
        if(!M.getM("admob_content_in",this).equals("null")) {
            p=Double.parseDouble(M.getM("admob_content_in",this));
        }else{
            p = 0.5;
        }
        if(Math.random()<p){
            firstrun.equals("true");
        }
    }
    /**
     * Shows the interstitial from anywhere; any exception, such as a null ad before AdmobLoad ran,
     * is swallowed.
     */
    public static void AdmobShow(){
        try {
            mInterstitialAd.show();
        }catch (Exception e){

        }
    }

    /**
     * Requests the post details for bo_name, wr_id and the stored member id. The callback copies
     * the body into the activity's fields and then calls CallApi, so the widget list is only
     * requested once those fields are set; an unsuccessful response or a failure is only logged
     * and the widget list is then never requested.
     */
    public void CallApiDetail() {
        retrofit2.Call<DetailViewWizResponse> call_detailInformation = WizServerApi.getInstance(M.getM("AppUrl", activity)).getService()
                .getDetailViewWizInfo(bo_name, String.valueOf(wr_id), M.getM("mb_id", activity));
        // Each call is kept in CallDetailViewInfo before it is enqueued.
        CallDetailViewInfo.add(call_detailInformation);
        call_detailInformation.enqueue(new Callback<DetailViewWizResponse>() {
            @Override
            public void onResponse(retrofit2.Call<DetailViewWizResponse> call, Response<DetailViewWizResponse> response) {
                // Retrofit delivers this callback on the Android main thread, so fields and views
                // may be touched directly.
                if (response.isSuccessful()) {
                    Log.d("response", "DetailViewWizResponseSuccess");
                    DetailViewWizResponse responseBody = response.body();
                    Log.d("Presenter", "ResponseBody --> " + responseBody);
                    TextTitle_txt = responseBody.getWr_subject();
                    // The server's id replaces the intent's id, and later requests and the web
                    // widget URL use it.
                    wr_id = responseBody.getWr_id();
                    wr_content_text = responseBody.getWr_content();
                    // Html.fromHtml strips the markup to plain text; the next line then collapses
                    // pairs of newlines once, non-overlapping, so "a\n\n\nb" becomes "a\n\nb"
                    // rather than "a\nb".
                    Spanned spanned = Html.fromHtml(wr_content_text, null, null);
                    wr_content_text = spanned.toString();
                    wr_content_text = wr_content_text.replaceAll("\n\n","\n");
                    wr_owner = responseBody.getWr_name();
                    wr_datetime = responseBody.getDate();
                    // The displayed hit text keeps the server value, while the hit field set below
                    // is that value plus one.
                    wr_hit = String.valueOf(responseBody.getWr_hit());
                    comm = String.valueOf(responseBody.getWr_comment());
                    sub_title = responseBody.getSub_title();
                    image01 = responseBody.getWr_file_content();
                    image02 = responseBody.getWr_file_content2();
                    image03 = responseBody.getWr_file_content3();
                    image04 = responseBody.getWr_file_content4();
                    image05 = responseBody.getWr_file_content5();
                    pic = responseBody.getPic();
                    owner_p_img = responseBody.getOwner_profile_img();
                    pic_height = responseBody.getPic_height();
                    pic_width = responseBody.getPic_width();
                    image01_height = responseBody.getFile01_height();
                    image01_width = responseBody.getFile01_width();
                    image02_height = responseBody.getFile02_height();
                    image02_width = responseBody.getFile02_width();
                    TextTitle_txt = responseBody.getWr_subject();
                    w_comment_count = responseBody.getWr_comment();
                    hit = responseBody.getWr_hit();
                    hit = hit + 1;
                    // Chained here so that adapter binding, which reads sub_title, TextTitle_txt,
                    // wr_owner and the image fields, only happens after they are set.
                    CallApi();
                }
            }
            @Override
            public void onFailure(retrofit2.Call<DetailViewWizResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
            }
        });
    }

    /**
     * Requests the widget rows for skin "skin02" and the current member, post and board, then
     * rebuilds items from the response and redraws the whole list.
     */
    public void CallApi() {
        Log.e("DETAILVIEW01","CallApi");
        String mb_id = M.getM("mb_id", activity);
        String wr_id_txt = String.valueOf(wr_id);
        try {
            // items is null if init has not run, so the early clear sits in a try.
            items.clear();
        }catch (Exception e){

        }

        retrofit2.Call<List<DetailWidgetModel>> call = WizServerApi.getInstance(M.getM("AppUrl", activity)).getService().getDetailYoutubeWidget("skin02", mb_id, bo_name, String.valueOf(wr_id));
        // Each call is kept in CallDetailWidget before it is enqueued.
        CallDetailWidget.add(call);
        call.enqueue(new Callback<List<DetailWidgetModel>>() {
            @Override
            public void onResponse(retrofit2.Call<List<DetailWidgetModel>> call, Response<List<DetailWidgetModel>> response) {
                if (response.isSuccessful()) {
                    Log.d("response", "DetailViewWizResponseSuccess");
                    List<DetailWidgetModel> responseBody = response.body();
                    Log.d("Presenter", "ResponseBody --> " + responseBody);
                    // Clearing again inside the callback means that when CallApi runs more than
                    // once, the rows of an earlier response do not stay in the list.
                    items.clear();
                    for (int i = 0; i < responseBody.size(); i++) {
                        // Each row is copied field by field into a new model: the skin number that
                        // picks the view type, and options 01–20 that carry colours, image URLs
                        // and the four margins.
                        DetailWidgetModel detailWidgetModel = new DetailWidgetModel();
                        detailWidgetModel.setSkin(responseBody.get(i).getSkin());
                        detailWidgetModel.setOption_01(responseBody.get(i).getOption_01());
                        detailWidgetModel.setOption_02(responseBody.get(i).getOption_02());
                        detailWidgetModel.setOption_03(responseBody.get(i).getOption_03());
                        detailWidgetModel.setOption_04(responseBody.get(i).getOption_04());
                        detailWidgetModel.setOption_05(responseBody.get(i).getOption_05());
                        detailWidgetModel.setOption_06(responseBody.get(i).getOption_06());
                        detailWidgetModel.setOption_07(responseBody.get(i).getOption_07());
                        detailWidgetModel.setOption_08(responseBody.get(i).getOption_08());
                        detailWidgetModel.setOption_09(responseBody.get(i).getOption_09());
                        detailWidgetModel.setOption_10(responseBody.get(i).getOption_10());
                        detailWidgetModel.setOption_11(responseBody.get(i).getOption_11());
                        detailWidgetModel.setOption_12(responseBody.get(i).getOption_12());
                        detailWidgetModel.setOption_13(responseBody.get(i).getOption_13());
                        detailWidgetModel.setOption_14(responseBody.get(i).getOption_14());
                        detailWidgetModel.setOption_15(responseBody.get(i).getOption_15());
                        detailWidgetModel.setOption_16(responseBody.get(i).getOption_16());
                        detailWidgetModel.setOption_17(responseBody.get(i).getOption_17());
                        detailWidgetModel.setOption_18(responseBody.get(i).getOption_18());
                        detailWidgetModel.setOption_19(responseBody.get(i).getOption_19());
                        detailWidgetModel.setOption_20(responseBody.get(i).getOption_20());
                        items.add(detailWidgetModel);
                    }
                    // set data
                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<DetailWidgetModel>> call, Throwable t) {
                Log.e("response", String.valueOf(t));
            }
        });
    }

    /**
     * Appends rather than replaces through the adapter's setUsers; errors such as a null adapter
     * are swallowed.
     */
    private static void displayData(List<DetailWidgetModel> users) {
        try {
            mAdapter.setUsers(users);
        }catch (Exception e){

        }
    }

    /**
     * Finds the page views and sets up the widget list; it must run before CallApiDetail because
     * the network callbacks use items and mAdapter.
     */
    public void init() {

        //초기화하라 Activity가 생겨났을 때 초기 세팅값 설정
        play_btn_01 = (ImageView) findViewById(R.id.play_btn_01);
        play_btn_02 = (ImageView) findViewById(R.id.play_btn_02);
        scroll = (NestedScrollView) findViewById(R.id.scroll);
        LayouTop = (LinearLayout) findViewById(R.id.LayouTop);
        recycler_list = (RecyclerView) findViewById(R.id.recycler_list);
        // One column, so the staggered grid behaves as a vertical list; each bind also marks its
        // item full-span.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler_list.setLayoutManager(gridLayoutManager);
        recycler_list.setHasFixedSize(false);
        // Nested scrolling is off so the list scrolls together with the surrounding
        // NestedScrollView instead of on its own.
        recycler_list.setNestedScrollingEnabled(false);
        items = new ArrayList<DetailWidgetModel>();
        // The adapter keeps a reference to items rather than a copy, so the activity's later
        // changes are what it displays.
        mAdapter = new DetailWidgetAdapter(this, items);
        recycler_list.setAdapter(mAdapter);
        comment_linear_show=false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * getExtras() must not be null; starting this activity without any extras throws here. Missing
     * string extras become the literal "null", which later checks compare against.
     */
    public void getIntentSet() {
        // intent 데이터 받아오기
        Intent intent = getIntent();
        position = intent.getExtras().getInt("position", 0);
        wr_id = intent.getExtras().getInt("wr_id", 0);
        bo_name = intent.getExtras().getString("bo_name", "null");
        firstrun = intent.getExtras().getString("firstrun", "null");
        VIDEO_ID = intent.getExtras().getString("link1", "null");
    }

    @Override
    public void onFullscreen(boolean b) {
        Log.e("FULLSCREEN_on", String.valueOf(b));
        fullScreen = b;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back has three outcomes: in fullscreen it only leaves fullscreen and consumes the key; when
     * firstrun is "true" it opens MainActivity with firstrun set and finishes; otherwise, for
     * users whose stored "pay" value is not "true", it may show an interstitial and then finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Log.e("FULLSCREEN_BACK", String.valueOf(fullScreen));
            if (fullScreen) {
                // Back leaves fullscreen only; the screen stays.
                mPlayer.setFullscreen(false);
                fullScreen = false;
                return true;
            } else {
                if (firstrun.equals("true")) {
                    Intent i = new Intent(activity, MainActivity.class);
                    i.putExtra("firstrun", "true");
                    activity.startActivity(i);
                    activity.finish();
                } else {
                    if (!M.getM("pay",activity).equals("true"))
                    {
                        // The ad chance comes from AppSetting's value: "0.3" gives about a 30%
                        // chance per exit. A null AppSetting or a non-numeric value throws here.
                        p_exit=Double.parseDouble(AppSetting.getYoutube_ad());
                        if (Math.random()<p_exit&&!AppSetting.getYoutube_ad().equals("0")) {
                            AdManager.getInstance();
                            // The interstitial comes from AdManager; it is shown only when already
                            // loaded, and any exception is swallowed so finish() below still runs.
                            InterstitialAd interstitialAd = AdManager.showInterstitialAd();
                            try {
                                if (interstitialAd.isLoaded()) {

                                    interstitialAd.show();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops the time loop so the runnable no longer touches views after destruction; the try
     * covers a handler that was never created because onCreate failed earlier.
     */
    @Override
    protected void onDestroy() {
        try {
            mHandler.removeCallbacks(runnable);
        }catch (Exception e){
        }
        super.onDestroy();
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so no image load is started without a URL.
     */
    public static void loadImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    /**
     * Bridge object exposed to the web widget's page under the name "Android"; the page can call
     * getimg, which has no effect.
     */
    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void getimg(String url) {

        }
    }

    /**
     * Renders each widget row by its skin number. onCreateViewHolder maps 1, 31 and 99 to their
     * own layouts and every other number to list_item00; onBindViewHolder fills types 1, 11, 21,
     * 22, 31, 41–44 and 99 and leaves any other type unbound. Most branches read options 17–20 as
     * top, bottom, left and right margins: values "10", "20", "5", "5" give setMargins(5, 10, 5,
     * 20); a non-numeric value throws NumberFormatException.
     */
    public  class DetailWidgetAdapter extends RecyclerView.Adapter<DetailWidgetAdapter.ViewHolder> {
        private CompositeDisposable compositeDisposable;
        String source;
        Context context;
        /**
         * Same list object as the activity's items, so rows the activity adds appear after it
         * notifies the adapter.
         */
        List<DetailWidgetModel> detail;
        int count;

        public DetailWidgetAdapter(Context baseContext, List<DetailWidgetModel> items) {
            compositeDisposable = new CompositeDisposable();
            this.context = baseContext;
            detail = items;
        }

        /**
         * Appends and announces only the new range: with 3 existing rows and 2 new ones it calls
         * notifyItemRangeInserted(3, 2).
         */
        public void setUsers(List<DetailWidgetModel> users) {
            int count = getItemCount();
            Log.e("COUNT", String.valueOf(count));
            this.detail.addAll(users);
            notifyItemRangeInserted(count, users.size());
        }

        @Override
        public int getItemViewType(int position) {
            // The skin number doubles as the view type, so onCreateViewHolder and onBindViewHolder
            // must agree on these numbers.
            return detail.get(position).getSkin();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detailview01, parent, false);
            } else if (viewType == 31) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detailview31, parent, false);
            }else if (viewType == 99) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detailview99, parent, false);
            }  else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item00, parent, false);
            }
            // The view type is passed on so the holder looks up only the ids its layout contains.
            return new ViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Title widget: the post title and subtitle with "<br>" turned into line breaks, and
            // background, title and subtitle colours from options 01–03; an empty subtitle hides
            // its view.
            if (getItemViewType(position) == 1) {
                DetailWidgetModel couponModel = detail.get(position);
                StaggeredGridLayoutManager.LayoutParams mLayoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                mLayoutParams.setFullSpan(true);
                int margin01 = Integer.parseInt(couponModel.getOption_17());
                int margin02 = Integer.parseInt(couponModel.getOption_18());
                int margin03 = Integer.parseInt(couponModel.getOption_19());
                int margin04 = Integer.parseInt(couponModel.getOption_20());
                mLayoutParams.setMargins(margin03, margin01, margin04, margin02);
                holder.itemView.setLayoutParams(mLayoutParams);
                String option01 = couponModel.getOption_01();//배경색
                String option02 = couponModel.getOption_02();//TITLE색
                String option03 = couponModel.getOption_03();//sub_색
                if (sub_title.equals("")) {
                    holder.SubTitle.setVisibility(View.GONE);
                } else {
                    holder.SubTitle.setVisibility(View.VISIBLE);
                    holder.SubTitle.setText(sub_title.replace("<br>", "\n"));
                }
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
                // options 01–03 must be valid colour strings.
                holder.LayoutBack.setBackgroundColor(Color.parseColor(option01));//배경색
                holder.TextTitle.setText(TextTitle_txt.replace("<br>", "\n"));
                holder.TextTitle.setTextColor(Color.parseColor(option02));

                holder.SubTitle.setTextColor(Color.parseColor(option03));
            } else if (getItemViewType(position) == 11) {
                DetailWidgetModel couponModel = detail.get(position);
                StaggeredGridLayoutManager.LayoutParams mLayoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                mLayoutParams.setFullSpan(true);
                int margin01 = Integer.parseInt(couponModel.getOption_17());
                int margin02 = Integer.parseInt(couponModel.getOption_18());
                int margin03 = Integer.parseInt(couponModel.getOption_19());
                int margin04 = Integer.parseInt(couponModel.getOption_20());
                mLayoutParams.setMargins(margin03, margin01, margin04, margin02);
                holder.itemView.setLayoutParams(mLayoutParams);
                String option01 = couponModel.getOption_01();//배경색
                String option02 = couponModel.getOption_02();//TITLE색
                String option03 = couponModel.getOption_03();//SUB색
                String option04 = couponModel.getOption_04();//포인트
                String option05 = couponModel.getOption_05();//사람IMG
                String option06 = couponModel.getOption_06();//시간_ico
                String option07 = couponModel.getOption_07();//조회ico
                holder.LayoutBack.setBackgroundColor(Color.parseColor(option01));//배경색
                holder.TextFrom.setText(wr_owner);
                holder.TextFrom.setTextColor(Color.parseColor(option02));
                holder.TextTime.setText(wr_datetime);
                holder.TextTime.setTextColor(Color.parseColor(option03));
                holder.Texthit.setText(wr_hit);
                holder.Texthit.setTextColor(Color.parseColor(option04));
                RequestOptions options;
                // The profile image is cropped to a circle from a 400×400 request, with memory and
                // disk caching both off, so it is fetched again on every bind.
                options = new RequestOptions()
                        .placeholder(R.drawable.register)
                        .error(R.drawable.register).override(400, 400).fitCenter().centerCrop()
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true);
                // The author's own profile image is used when present; an empty string falls back
                // to the URL in option 05.
                if (owner_p_img.equals("")) {
                    Glide.with(context).load(option05).apply(options).into(holder.ImgProfile);
                } else {
                    Glide.with(context).load(owner_p_img).apply(options).into(holder.ImgProfile);

                }
                Glide.with(context).load(option07).into(holder.ImgHit);
                Glide.with(context).load(option06).into(holder.ImgTime);
            }  else if (getItemViewType(position) == 21) {
                DetailWidgetModel couponModel = detail.get(position);
                int cellHeight;
                double scaledHeight;
                if (image01.isEmpty()) {
                    // A matching width keeps the stored height exactly. Otherwise, on a
                    // 1080-pixel-wide screen, an image 1000 wide and 667 high gives 667 * 1.08 =
                    // 720.36, rounded up to 721. A width of 0 makes the factor infinite, and a
                    // positive height then casts to Integer.MAX_VALUE.
                    if (getCellWidthDP() == pic_width) {
                        cellHeight = pic_height;
                    } else {
                        double sum = getCellWidthDP() / (double) pic_width;
                        scaledHeight = pic_height * sum;
                        cellHeight = (int) Math.ceil(scaledHeight);
                    }
                } else {
                    if (getCellWidthDP() == image01_width) {
                        cellHeight = image01_height;
                    } else {
                        double sum = getCellWidthDP() / (double) image01_width;
                        scaledHeight = image01_height * sum;
                        cellHeight = (int) Math.ceil(scaledHeight);
                    }
                }
                StaggeredGridLayoutManager.LayoutParams mLayoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, cellHeight);
                mLayoutParams.setFullSpan(true);
                int margin01 = Integer.parseInt(couponModel.getOption_17());
                int margin02 = Integer.parseInt(couponModel.getOption_18());
                int margin03 = Integer.parseInt(couponModel.getOption_19());
                int margin04 = Integer.parseInt(couponModel.getOption_20());
                mLayoutParams.setMargins(margin03, margin01, margin04, margin02);
                holder.itemView.setLayoutParams(mLayoutParams);
                if (image01.isEmpty()) {
                    Glide.with(context).load(pic).into(holder.imgview);
                } else {
                    Glide.with(context).load(image01).into(holder.imgview);
                }
            } else if (getItemViewType(position) == 22) {
                DetailWidgetModel couponModel = detail.get(position);
                int cellHeight;
                double scaledHeight;
                if (image02.isEmpty()) {
                    if (getCellWidthDP() == pic_width) {
                        cellHeight = pic_height;
                    } else {
                        double sum = getCellWidthDP() / (double) pic_width;
                        scaledHeight = pic_height * sum;
                        cellHeight = (int) Math.ceil(scaledHeight);
                    }
                } else {
                    if (getCellWidthDP() == image02_width) {
                        cellHeight = image02_height;
                    } else {
                        double sum = getCellWidthDP() / (double) image02_width;
                        scaledHeight = image02_height * sum;
                        cellHeight = (int) Math.ceil(scaledHeight);
                    }
                }

                StaggeredGridLayoutManager.LayoutParams mLayoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, cellHeight);
                mLayoutParams.setFullSpan(true);
                int margin01 = Integer.parseInt(couponModel.getOption_17());
                int margin02 = Integer.parseInt(couponModel.getOption_18());
                int margin03 = Integer.parseInt(couponModel.getOption_19());
                int margin04 = Integer.parseInt(couponModel.getOption_20());
                mLayoutParams.setMargins(margin03, margin01, margin04, margin02);
                holder.itemView.setLayoutParams(mLayoutParams);
                if (image02.isEmpty()) {
                    Glide.with(context).load(pic).into(holder.imgview);
                } else {
                    Glide.with(context).load(image02).into(holder.imgview);
                }
            } else if (getItemViewType(position) == 31) {
                DetailWidgetModel couponModel = detail.get(position);

                StaggeredGridLayoutManager.LayoutParams mLayoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                mLayoutParams.setFullSpan(true);
                int margin01 = Integer.parseInt(couponModel.getOption_17());
                int margin02 = Integer.parseInt(couponModel.getOption_18());
                int margin03 = Integer.parseInt(couponModel.getOption_19());
                int margin04 = Integer.parseInt(couponModel.getOption_20());
                mLayoutParams.setMargins(margin03, margin01, margin04, margin02);
                holder.itemView.setLayoutParams(mLayoutParams);
                holder.mwebview.setFocusableInTouchMode(false);
                holder.mwebview.getSettings().setJavaScriptEnabled(true);
                holder.mwebview.setHorizontalScrollBarEnabled(false);
                holder.mwebview.setVerticalScrollBarEnabled(false);
                holder.mwebview.setBackgroundColor(Color.TRANSPARENT);

                WebSettings webSettings = holder.mwebview.getSettings();
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setDomStorageEnabled(true);        // localStorage 사용 여부.
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setDatabaseEnabled(true);
                webSettings.setPluginState(WebSettings.PluginState.ON);
                webSettings.setUseWideViewPort(true); // html의 viewport 메타태그의 설정에 따른다.
                webSettings.setAppCacheEnabled(false); // 웹뷰에서 caching 기능을 사용할것인지에 대한 여부
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 웹뷰의 인터넷 연결모드 지정.

                webSettings.setLoadWithOverviewMode(true);   // 웹뷰에 Load되는 페이지가 WebView 화면사이즈에 맞게 조정
                webSettings.setSupportZoom(true);               // 화면줌을 사용할 것인지에 대한 여부
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    webSettings.setAllowFileAccessFromFileURLs(false); // 웹뷰내에서 파일을 사용할 수 있는지에 대한 여부
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                }
                // The handler is created during binding on the main thread, so the work it
                // receives from the new thread runs back on the main thread, where WebView calls
                // belong.
                final Handler handler = new Handler();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                source = couponModel.getOption_01()+source + couponModel.getOption_02();
                                // This load is queued on the main thread while the current bind is
                                // still running, so it happens only after the settings, user
                                // agent, bridge and client below are applied.
                                holder.mwebview.loadUrl(M.getM("AppUrl", context)+"view_app/"+bo_name+"/"+wr_id);

                            }
                        });
                    }
                });
                // 쓰레드 시작.
                thread.start();
                webSettings.setDefaultTextEncodingName("utf-8");

                String ua = webSettings.getUserAgentString();
                // Inserts "MobileApp " before every "Android" in the user agent and deletes every
                // occurrence of the browser token, so the server can tell requests from this app.
                webSettings.setUserAgentString(ua.replace("Android","MobileApp Android").replace("Chrome",""));
                holder.mwebview.addJavascriptInterface(new WebAppInterface(activity), "Android");

                // Decides which page links leave the WebView: returning true keeps the WebView
                // from loading the URL, and returning false lets it load the URL itself.
                holder.mwebview.setWebViewClient(new WebViewClient() {
                    public static final String GOOGLE_PLAY_STORE_PREFIX = "market://details?id=";
                    public static final String INTENT_PROTOCOL_INTENT = "#Intent;";
                    public static final String INTENT_PROTOCOL_START = "intent:";
                    public static final String INTENT_PROTOCOL_END = ";end;";

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.startsWith(INTENT_PROTOCOL_START)) {
                            final int customUrlStartIndex = INTENT_PROTOCOL_START.length();
                            final int customUrlEndIndex = url.indexOf(INTENT_PROTOCOL_INTENT);
                            // Without "#Intent;" the link is left for the WebView to load.
                            if (customUrlEndIndex < 0) {
                                return false;
                            } else {
                                final String customUrl = url.substring(customUrlStartIndex, customUrlEndIndex);
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                // NEW_TASK is set because the activity is started from the base
                                // context rather than from an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    intent .setData(Uri.parse(customUrl));
                                    getBaseContext().startActivity(intent);
                                } catch ( ActivityNotFoundException e ) {
                                    final int packageStartIndex = customUrlEndIndex + INTENT_PROTOCOL_INTENT.length();
                                    final int packageEndIndex = url.indexOf(INTENT_PROTOCOL_END);
                                    final String packageName = url.substring( packageStartIndex,
                                            packageEndIndex < 0 ? url.length() : packageEndIndex );
                                    intent .setData(Uri.parse(GOOGLE_PLAY_STORE_PREFIX + packageName));
                                    getBaseContext().startActivity(intent);
                                }
                                return true;
                            }
                        } else {
                            // Takes the last three characters to test for "mp4"; a URL shorter
                            // than three characters throws StringIndexOutOfBoundsException here.
                            String Url_check = url.substring(url.length() - 3);
                            if (url.contains("market://")) {

                                // Store links are consumed without opening anything.
                                return true;
                            }else {
                                // URLs ending in "mp4" go to an external player as video/mp4; if
                                // no app handles them the exception is swallowed and the link is
                                // still consumed.
                                if (Url_check.equals("mp4")) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setDataAndType(Uri.parse(url), "video/mp4");
                                    try {
                                        activity.startActivity(i);
                                    } catch (Exception e) {

                                    }
                                    return true;
                                } else if (url.startsWith("tel:")) {
                                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(it);
                                    return true;
                                }
                                // Image-view page URLs match this empty branch and reach the final
                                // return true, so they are consumed and not loaded.
                                if (url.contains("view_img.php") || url.contains("view_image.php")) {

                                } else if (url.contains("goo.gl") || url.startsWith(M.getM("AppUrl", activity))) { //앱에서 처리가 필요할경우 아래와 같이 코딩해 줍니다.
                                    // Links using any of these schemes or markers are handed to
                                    // the system as a VIEW intent; no app to handle them would
                                    // throw ActivityNotFoundException here, since this call has no
                                    // try.
                                    if (url.startsWith("intent:") ||
                                            url.startsWith("kakaolink:") ||
                                            url.startsWith("storylink:") ||
                                            url.contains("mailto:") ||
                                            url.contains("play.google") ||     // 구글 플레이 창 열기
                                            url.contains("vid:")

                                    ) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        view.getContext().startActivity(intent);
                                        //intent 실행
                                        return true;
                                    } else if (url.endsWith(".mp4") || url.endsWith(".avi") || url.endsWith(".flv")) {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(Uri.parse(url), "video/mp4");
                                            view.getContext().startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                        //비디오 실행
                                    } else { //웹에서 처리
                                        // The base WebViewClient returns false, so ordinary pages
                                        // of the app's own site load inside the WebView.
                                        return super.shouldOverrideUrlLoading(view, url);
                                    }
                                } else {

                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    DetailView_youtube.this.startActivity(intent);
                                    return true;
                                }
                            }
                        }

                        return true;
                    }

                    @Override
                    public void onFormResubmission(WebView view, final Message dontResend,
                                                   final Message resend) { //중복팝업에 대한 처리
                        // Always resends, so reloading a page reached by a form submission posts
                        // the data again without asking.
                        resend.sendToTarget();
                    }
                });
            } else if (getItemViewType(position) == 41) {
                DetailWidgetModel couponModel = detail.get(position);
                holder.itemView.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams mLayoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                mLayoutParams.setFullSpan(true);
                int margin01 = Integer.parseInt(couponModel.getOption_17());
                int margin02 = Integer.parseInt(couponModel.getOption_18());
                int margin03 = Integer.parseInt(couponModel.getOption_19());
                int margin04 = Integer.parseInt(couponModel.getOption_20());
                mLayoutParams.setMargins(margin03, margin01, margin04,margin02); // 왼쪽, 상단, 오른쪽 , 하단
                holder.itemView.setLayoutParams(mLayoutParams);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("9A8354B858709294DFB0B52A711F04F5")
                        .addTestDevice("1C6115B60194502607C692C1783FD1F7")
                        .build();
                holder.adViews = new AdView(context);
                holder.adViews.setAdSize(AdSize.BANNER);
                holder.adViews.setAdUnitId(M.getM("admob_key2",context));
                holder.mAdView.addView(holder.adViews);
                holder.adRequest = new AdRequest.Builder().build();
                // The container starts hidden and is shown only when the random draw passes: with
                // "admob_under_banner" at "0.3" about 30% of binds load and show the banner;
                // "null" means unset and 0.5 is used.
                holder.mAdView.setVisibility(View.GONE);
                if(!M.getM("admob_under_banner",DetailView_youtube.this).equals("null")) {
                    p=Double.parseDouble(M.getM("admob_under_banner",DetailView_youtube.this));
                }else{
                    p = 0.5;
                }
                if(Math.random()<p) {
                    // The request passed to loadAd is the local one built above, not
                    // holder.adRequest.
                    holder.adViews.loadAd(adRequest);
                    holder.mAdView.setVisibility(View.VISIBLE);
                }else {
                    holder.mAdView.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == 42) {
                DetailWidgetModel couponModel = detail.get(position);
                holder.itemView.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams mLayoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                mLayoutParams.setFullSpan(true);
                int margin01 = Integer.parseInt(couponModel.getOption_17());
                int margin02 = Integer.parseInt(couponModel.getOption_18());
                int margin03 = Integer.parseInt(couponModel.getOption_19());
                int margin04 = Integer.parseInt(couponModel.getOption_20());
                mLayoutParams.setMargins(margin03, margin01, margin04,margin02); // 왼쪽, 상단, 오른쪽 , 하단
                holder.itemView.setLayoutParams(mLayoutParams);
                holder.adViews = new AdView(context);
                holder.adViews.setAdSize(AdSize.LARGE_BANNER);
                holder.adViews.setAdUnitId(M.getM("admob_key2",context));
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("9A8354B858709294DFB0B52A711F04F5")
                        .addTestDevice("1C6115B60194502607C692C1783FD1F7")
                        .build();
                holder.mAdView.addView(holder.adViews);
                holder.adRequest = new AdRequest.Builder().build();
                holder.mAdView.setVisibility(View.GONE);
                if(!M.getM("admob_under_banner",DetailView_youtube.this).equals("null")) {
                    p=Double.parseDouble(M.getM("admob_under_banner",DetailView_youtube.this));
                }else{
                    p = 0.5;
                }
                if(Math.random()<p) {
                    holder.adViews.loadAd(adRequest);
                    holder.mAdView.setVisibility(View.VISIBLE);
                }else {
                    holder.mAdView.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == 43) {
                DetailWidgetModel couponModel = detail.get(position);
                holder.itemView.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams mLayoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                mLayoutParams.setFullSpan(true);
                int margin01 = Integer.parseInt(couponModel.getOption_17());
                int margin02 = Integer.parseInt(couponModel.getOption_18());
                int margin03 = Integer.parseInt(couponModel.getOption_19());
                int margin04 = Integer.parseInt(couponModel.getOption_20());
                mLayoutParams.setMargins(margin03, margin01, margin04,margin02); // 왼쪽, 상단, 오른쪽 , 하단
                holder.itemView.setLayoutParams(mLayoutParams);
                holder.adViews = new AdView(context);
                holder.adViews.setAdSize(AdSize.MEDIUM_RECTANGLE);
                holder.adViews.setAdUnitId(M.getM("admob_key2",context));
                Log.e("ADMOB_KEY2",M.getM("admob_key2",context));
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("9A8354B858709294DFB0B52A711F04F5")
                        .addTestDevice("1C6115B60194502607C692C1783FD1F7")
                        .build();
                holder.mAdView.addView(holder.adViews);
                holder.adRequest = new AdRequest.Builder().build();
                holder.mAdView.setVisibility(View.GONE);
                if(!M.getM("admob_under_banner",DetailView_youtube.this).equals("null")) {
                    p=Double.parseDouble(M.getM("admob_under_banner",DetailView_youtube.this));
                }else{
                    p = 0.5;
                }
                if(Math.random()<p) {
                    holder.adViews.loadAd(adRequest);
                    holder.mAdView.setVisibility(View.VISIBLE);
                }else {
                    holder.mAdView.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == 44) {
                DetailWidgetModel couponModel = detail.get(position);
                holder.itemView.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams mLayoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                mLayoutParams.setFullSpan(true);
                int margin01 = Integer.parseInt(couponModel.getOption_17());
                int margin02 = Integer.parseInt(couponModel.getOption_18());
                int margin03 = Integer.parseInt(couponModel.getOption_19());
                int margin04 = Integer.parseInt(couponModel.getOption_20());
                mLayoutParams.setMargins(margin03, margin01, margin04,margin02); // 왼쪽, 상단, 오른쪽 , 하단
                holder.itemView.setLayoutParams(mLayoutParams);
                holder.adViews = new AdView(context);
                holder.adViews.setAdSize(AdSize.SMART_BANNER);
                holder.adViews.setAdUnitId(M.getM("admob_key2",context));
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("9A8354B858709294DFB0B52A711F04F5")
                        .addTestDevice("1C6115B60194502607C692C1783FD1F7")
                        .build();
                holder.mAdView.addView(holder.adViews);
                holder.adRequest = new AdRequest.Builder().build();
                holder.mAdView.setVisibility(View.GONE);
                if(!M.getM("admob_under_banner",DetailView_youtube.this).equals("null")) {
                    p=Double.parseDouble(M.getM("admob_under_banner",DetailView_youtube.this));
                }else{
                    p = 0.5;
                }
                if(Math.random()<p) {
                    holder.adViews.loadAd(adRequest);
                    holder.mAdView.setVisibility(View.VISIBLE);
                }else {
                    holder.mAdView.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == 99) {
                DetailWidgetModel couponModel = detail.get(position);
                holder.itemView.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams mLayoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                mLayoutParams.setFullSpan(true);
                int margin01 = Integer.parseInt(couponModel.getOption_17());
                int margin02 = Integer.parseInt(couponModel.getOption_18());
                int margin03 = Integer.parseInt(couponModel.getOption_19());
                int margin04 = Integer.parseInt(couponModel.getOption_20());
                mLayoutParams.setMargins(margin03, margin01, margin04,margin02); // 왼쪽, 상단, 오른쪽 , 하단
                holder.itemView.setLayoutParams(mLayoutParams);
            }
        }

        /**
         * Returns the display width in pixels; the image widgets use it as the full width of a
         * cell.
         */
        private int getCellWidthDP() {
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        /**
         * Remainder of the display width divided by 2, so 0 or 1.
         */
        private int getRestCellWidthDP() {
            return context.getResources().getDisplayMetrics().widthPixels % 2;
        }

        private int getCellHeightDP() {
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        @Override
        public int getItemCount() {
            return detail.size();
        }

        /**
         * Same as the activity's static loadImage, but logs the URL before loading it.
         */
        public void loadImage(ImageView imageView, String url) {
            if (!TextUtils.isEmpty(url)) {
                Log.e("PIC_LOAD", url);
                Glide.with(imageView.getContext()).load(url).into(imageView);
            }
        }

        /**
         * Holds the views of one row; which fields are set depends on the view type, matching the
         * layouts chosen in onCreateViewHolder.
         */
        public  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView TextTitle;
            public TextView SubTitle;

            public ImageView imgview;
            public LinearLayout LayoutBack;
            public TextView TextFrom;
            public TextView Texthit;
            public ImageView ImgProfile;
            public ImageView ImgHit;
            public TextView TextTime;
            public ImageView ImgTime;
            public LinearLayout mAdView;
            public AdView adViews;
            public AdRequest adRequest;
            public WebView mwebview;
            public TextView Text_Like_Count;
            public ImageView Img_Like;
            public RecyclerView RecyclerView_Comm;
            public LinearLayout comment_reply;
            public LinearLayout comment_modified;
            public LinearLayout comment_delete;
            public ImageView comment_img;
            public TextView commnet_nick;
            public TextView comment_text;
            public TextView comment_time;
            public TextView comment_count1;


            public ViewHolder(View itemView, int view_type) {
                super(itemView);
                // Every row gets this holder as click listener, and onClick does nothing, so taps
                // on a row have no effect.
                itemView.setOnClickListener(this);
                if (view_type == 1) {
                    LayoutBack = (LinearLayout) itemView.findViewById(R.id.LayoutBack);
                    TextTitle = (TextView) itemView.findViewById(R.id.TextTitle);
                    SubTitle = (TextView) itemView.findViewById(R.id.SubTitle);
                } else if (view_type == 31) {
                    mwebview = (WebView) itemView.findViewById(R.id.mwebview);
                } else {
                    LayoutBack = (LinearLayout) itemView.findViewById(R.id.LayoutBack);
                    TextFrom = (TextView) itemView.findViewById(R.id.TextFrom);
                    TextTime = (TextView) itemView.findViewById(R.id.TextTime);
                    Texthit = (TextView) itemView.findViewById(R.id.Texthit);
                    ImgProfile = (ImageView) itemView.findViewById(R.id.ImgProfile);
                    ImgHit = (ImageView) itemView.findViewById(R.id.ImgHit);
                    ImgTime = (ImageView) itemView.findViewById(R.id.ImgTime);
                    imgview = (ImageView) itemView.findViewById(R.id.imgview);
                    mAdView = (LinearLayout) itemView.findViewById(R.id.mAdView);
                }
            }

            @Override
            public void onClick(View v) {

            }
        }
    }
}
