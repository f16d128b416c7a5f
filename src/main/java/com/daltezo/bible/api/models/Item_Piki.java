/*
 * Holds one story card's title, subtitle, bgm and full background image as read-only strings. Gson
 * fills them by exact key, so an absent key leaves null.
 */
package com.daltezo.bible.api.models;

/**
 * One card of a piki story.
 */
public class Item_Piki {

    private String piki_title;
    private String piki_subtitle;
    private String piki_bgm;
    private String piki_full_backimg;

    public String getPiki_title() {
        return piki_title;
    }

    public String getPiki_subtitle() {
        return piki_subtitle;
    }

    public String getPiki_bgm() {
        return piki_bgm;
    }

    public String getPiki_full_backimg() {
        return piki_full_backimg;
    }
}
