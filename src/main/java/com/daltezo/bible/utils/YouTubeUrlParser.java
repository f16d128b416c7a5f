/*
 * Builds a video's watch-page address by appending the id, as given, to a fixed prefix; the class
 * holds only static members.
 */
package com.daltezo.bible.utils;

/**
 * Builds YouTube web addresses from a video id.
 */
public class YouTubeUrlParser {

    /**
     * A private constructor keeps the class from being instantiated.
     */
    private YouTubeUrlParser() {
    }

    /**
     * The web watch page of a video, for example "abcdefghijk" gives
     * "https://www.youtube.com/watch?v=abcdefghijk".
     */
    public static String getVideoUrl(String videoId) {
        return "https://www.youtube.com/watch?v=" + videoId;
    }
}
