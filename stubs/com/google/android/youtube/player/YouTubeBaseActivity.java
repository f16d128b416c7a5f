// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubeBaseActivity
// (a jar with no Maven artifact): the Activity that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty, unlike the library's activity, which drives the lifecycle of its players.
 */
public class YouTubeBaseActivity extends Activity {
}
