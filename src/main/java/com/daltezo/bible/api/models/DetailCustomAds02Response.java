package com.daltezo.bible.api.models;

/**
 * The detail screen's bottom house ad (GET_DET_BOT_CTAD): the same fields as the top one.
 */
public class DetailCustomAds02Response extends DetailCustomAds01Response {
}
