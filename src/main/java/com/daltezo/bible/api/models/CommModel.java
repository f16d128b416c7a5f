package com.daltezo.bible.api.models;

/**
 * Answer of COMM_DELETE.
 */
public class CommModel {
}
