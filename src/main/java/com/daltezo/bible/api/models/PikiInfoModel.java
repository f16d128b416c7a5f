package com.daltezo.bible.api.models;

/**
 * Answer of POSTS_URL_PIKI_INFO.
 */
public class PikiInfoModel {
}
