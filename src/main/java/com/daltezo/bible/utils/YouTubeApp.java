/*
 * Opens a YouTube video, preferring an installed app that handles the vnd.youtube scheme and
 * falling back to a web URL.
 */
package com.daltezo.bible.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class YouTubeApp {

    /**
     * Private constructor, so the class is used only through its static method.
     */
    private YouTubeApp() {
    }

    public static void startVideo(Context context, String youtubeVideoId) {
        // The web URI is built up front so it is ready if no app handles the scheme intent.
        Uri uri = Uri.parse(YouTubeUrlParser.getVideoUrl(youtubeVideoId));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtubeVideoId));
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities accepting the default category, the ones
        // startActivity could pick for this intent.
        List<ResolveInfo> activityList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // YouTube 앱이 없으면 웹 주소로 연다
        if (activityList.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        // If neither intent resolves, startActivity throws ActivityNotFoundException to the
        // caller.
        context.startActivity(intent);
    }

}
