// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubePlayerView: a View
// (usable from layouts) whose initialize(key, listener) answers onInitializationSuccess on the main looper
// with a plain player. The player streams nothing: it keeps the state a player has (cued video id, playing,
// position in ms that advances with the clock while playing, duration, fullscreen) and tells the listeners
// each change. The duration of a cued video is the system property "stub.youtube.duration_ms" set by the
// run (0 when not set: unknown, and then the position is not capped).
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView label;
    private PlainPlayer player;

    /**
     * Any context is taken, unlike the library's view, which throws IllegalStateException unless
     * its context is a YouTubeBaseActivity.
     */
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The key is not checked and onInitializationFailure is never called, unlike the library,
     * which reports failure, for example when the YouTube service is missing on the device.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final boolean restored = player != null;
        if (player == null) {
            player = new PlainPlayer();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, restored);
            }
        });
    }

    private class PlainPlayer implements YouTubePlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private String videoId;
        private int durationMs;
        private int positionMs;
        private long startedAt;
        private boolean playing;
        private boolean started;
        private boolean fullscreen;
        private OnFullscreenListener fullscreenListener;
        /**
         * onBuffering is never called by this player, unlike the library's, which reports
         * buffering.
         */
        private PlaybackEventListener playbackListener;
        private PlayerStateChangeListener stateListener;

        private final Runnable end = new Runnable() {
            @Override
            public void run() {
                positionMs = durationMs;
                playing = false;
                showState();
                if (playbackListener != null) playbackListener.onStopped();
                if (stateListener != null) stateListener.onVideoEnded();
            }
        };

        @Override
        public void cueVideo(String id) {
            handler.removeCallbacks(end);
            videoId = id;
            durationMs = Integer.getInteger("stub.youtube.duration_ms", 0);
            positionMs = 0;
            playing = false;
            started = false;
            showState();
            // Both callbacks come at once inside cueVideo, whereas the library reports onLoaded
            // later, once the video has loaded.
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(id);
            }
        }

        @Override
        public void play() {
            if (videoId == null || playing) {
                return;
            }
            if (durationMs > 0 && positionMs >= durationMs) {
                positionMs = 0;
            }
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            boolean first = !started;
            started = true;
            scheduleEnd();
            showState();
            if (first && stateListener != null) stateListener.onVideoStarted();
            if (playbackListener != null) playbackListener.onPlaying();
        }

        @Override
        public void pause() {
            if (!playing) {
                return;
            }
            positionMs = getCurrentTimeMillis();
            playing = false;
            handler.removeCallbacks(end);
            showState();
            if (playbackListener != null) playbackListener.onPaused();
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getDurationMillis() {
            return durationMs;
        }

        @Override
        public int getCurrentTimeMillis() {
            if (!playing) {
                return positionMs;
            }
            long now = positionMs + (SystemClock.uptimeMillis() - startedAt);
            return (int) (durationMs > 0 ? Math.min(now, durationMs) : now);
        }

        @Override
        public void seekToMillis(int milliSeconds) {
            int to = Math.max(0, durationMs > 0 ? Math.min(milliSeconds, durationMs) : milliSeconds);
            positionMs = to;
            if (playing) {
                startedAt = SystemClock.uptimeMillis();
                scheduleEnd();
            }
            if (playbackListener != null) playbackListener.onSeekTo(to);
        }

        @Override
        public void setFullscreen(boolean full) {
            if (fullscreen == full) {
                return;
            }
            fullscreen = full;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(full);
        }

        /** The plain player draws no controls, so there is no style to apply. */
        @Override
        public void setPlayerStyle(PlayerStyle playerStyle) {
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        private void scheduleEnd() {
            handler.removeCallbacks(end);
            if (durationMs > 0) {
                handler.postDelayed(end, durationMs - positionMs);
            }
        }

        private void showState() {
            label.setText(videoId == null ? "" : (playing ? "\u25B6 " : "") + videoId);
        }
    }
}
