package com.daltezo.bible.api.models;

/**
 * A notice (declared by NoticeActivity; notices load as ScrapModel).
 */
public class NoticeModel {
}
