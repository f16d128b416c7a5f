package com.daltezo.bible.api.models;

/**
 * Answer of the admin backend's RECRUIT.
 */
public class RecruitResponse {
}
