package com.daltezo.bible.api.models;

/**
 * Answer of SHARE_COUNT_UP.
 */
public class ShareCountUpModel {
}
