/*
 * Holds one menu entry's id, name and type as strings with no setters. An absent key reads null,
 * and menu_id stays text even when it looks numeric.
 */
package com.daltezo.bible.api.models;

/**
 * One entry of the main menu (GET_MENU_INFO_NEW): menu_id is the group sent as group_id for its sub-menus.
 */
public class MenuLIstResponse {

    private String menu_id;
    private String menu_name;
    private String menu_type;

    public String getMenu_id() {
        return menu_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getMenu_type() {
        return menu_type;
    }
}
