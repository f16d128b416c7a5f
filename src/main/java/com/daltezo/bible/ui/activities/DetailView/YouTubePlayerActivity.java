/*
 * Reads the playback options from the launching intent, requests the screen orientation, then
 * starts the YouTube player view's asynchronous initialization with this activity as the listener.
 * When initialization succeeds, the callback keeps the player, registers the fullscreen and state
 * listeners, and cues the video; onLoaded then starts it. onFullscreen keeps the fullscreen flag
 * current so that Back can leave fullscreen before leaving the screen, and in the auto
 * orientations a rotation switches fullscreen. Initialization and playback errors either hand the
 * video to YouTubeApp or stay on screen. The overridden finish puts the custom transition on every
 * exit path.
 */
package com.daltezo.bible.ui.activities.DetailView;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.daltezo.bible.R;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.enums.Orientation;
import com.daltezo.bible.utils.YouTubeApp;

/**
 * Full-screen player for a YouTube post (target skin "02"). Extras from target_control: video_id,
 * orientation, show_audio_ui (volume keys show the system volume panel), handle_error (a player
 * error opens the video in the YouTube app or on the web), anim_enter/anim_exit (the transition when
 * leaving) and firstrun ("true": Back goes on to the main screen).
 */
public class YouTubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener,
        YouTubePlayer.OnFullscreenListener, YouTubePlayer.PlayerStateChangeListener {

    private String videoId;
    private Orientation orientation;
    private boolean showAudioUi;
    private boolean handleError;
    private int animEnter;
    private int animExit;
    private String firstrun;
    /**
     * Set in onInitializationSuccess and null until then, which is why onConfigurationChanged
     * checks it.
     */
    private YouTubePlayer player;
    /**
     * Mirrors the state that the player reports through onFullscreen. onBackPressed reads it.
     */
    private boolean fullScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        videoId = intent.getStringExtra("video_id");
        orientation = (Orientation) intent.getSerializableExtra("orientation");
        // A missing extra becomes AUTO, so the later comparisons never see null.
        if (orientation == null) {
            orientation = Orientation.AUTO;
        }
        // Both flags are true when the extra is absent.
        showAudioUi = intent.getBooleanExtra("show_audio_ui", true);
        handleError = intent.getBooleanExtra("handle_error", true);
        // 0 stands for no animation. finish overrides the transition only when either value is
        // non-zero.
        animEnter = intent.getIntExtra("anim_enter", 0);
        animExit = intent.getIntExtra("anim_exit", 0);
        firstrun = intent.getStringExtra("firstrun");

        // The two landscape modes lock the screen to sensor landscape before the content is set.
        // AUTO requests nothing and leaves rotation free.
        if (orientation == Orientation.ONLY_LANDSCAPE || orientation == Orientation.AUTO_START_WITH_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == Orientation.ONLY_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        setContentView(R.layout.activity_youtube_player);
        YouTubePlayerView playerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        // initialize returns at once. The result arrives later in onInitializationSuccess or
        // onInitializationFailure.
        playerView.initialize(DetailView_youtube.API_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        player = youTubePlayer;
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        // These registrations route onFullscreen, onLoaded and onError to this activity.
        player.setOnFullscreenListener(this);
        player.setPlayerStateChangeListener(this);
        if (orientation == Orientation.ONLY_LANDSCAPE || orientation == Orientation.AUTO_START_WITH_LANDSCAPE) {
            // The landscape modes start in fullscreen. This matches the orientation requested in
            // onCreate.
            player.setFullscreen(true);
        }
        // A restored player is not cued again. cueVideo loads the video without playing it, and
        // onLoaded starts playback.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // With handleError the video goes to YouTubeApp and the screen closes. Otherwise the
        // screen stays with an empty player and a toast.
        if (handleError) {
            YouTubeApp.startVideo(this, videoId);
            finish();
        } else {
            Toast.makeText(this, "Failed to initialize.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFullscreen(boolean b) {
        fullScreen = b;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the auto modes follow rotation: turning to landscape enters fullscreen and turning
        // back to portrait leaves it.
        if (player != null && (orientation == Orientation.AUTO || orientation == Orientation.AUTO_START_WITH_LANDSCAPE)) {
            player.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onLoading() {
    }

    /**
     * The cued video starts as soon as it is loaded.
     */
    @Override
    public void onLoaded(String id) {
        player.play();
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoEnded() {
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
        // When handleError is false, playback errors are ignored and the player stays on screen.
        if (handleError) {
            YouTubeApp.startVideo(this, videoId);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed here and adjust the music stream with FLAG_SHOW_UI, so the
        // system volume panel appears. Any other key gets the default handling.
        if (showAudioUi && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // In the modes where fullscreen can be left, the first Back only leaves fullscreen. The
        // landscape modes go straight to the exit below.
        if (fullScreen && orientation != Orientation.ONLY_LANDSCAPE && orientation != Orientation.AUTO_START_WITH_LANDSCAPE) {
            player.setFullscreen(false);
            return;
        }
        // The video was the app's first screen, so the main screen is started first and firstrun
        // is passed on to it.
        if ("true".equals(firstrun)) {
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("firstrun", "true");
            startActivity(i);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (animEnter != 0 || animExit != 0) {
            // This is called right after super.finish(), so the transition applies to this exit.
            overridePendingTransition(animEnter, animExit);
        }
    }
}
