package com.daltezo.bible.api.models;

/**
 * Answer of WIDTHRAW_NEW.
 */
public class UserWidthrawResponse {
}
