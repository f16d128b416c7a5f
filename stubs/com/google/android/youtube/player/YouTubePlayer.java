// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubePlayer: the player
// interface and its listeners. YouTubePlayerView hands out the plain player that implements it.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * Only DEFAULT, unlike the library's enum, which also has MINIMAL and CHROMELESS.
     */
    enum PlayerStyle {
        DEFAULT
    }

    /**
     * Empty, unlike the library's list of error reasons, so onError is never given one here.
     */
    enum ErrorReason {
    }

    /**
     * Declares no initialize method, unlike the library's Provider.
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    void cueVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    int getDurationMillis();

    int getCurrentTimeMillis();

    void seekToMillis(int milliSeconds);

    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
}
