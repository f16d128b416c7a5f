/*
 * Maps one sub-menu entry by its four JSON keys. All values, including comm_mode and skin, are
 * Strings with getters only, so each is null when its key is missing.
 */
package com.daltezo.bible.api.models;

/**
 * One sub-menu (board tab) of a menu group (GET_SUB_MENU_INFO_NEW).
 */
public class SubMenuLIstResponse {

    private String menu_name;
    private String menu_board;
    private String comm_mode;
    private String skin;

    public String getMenu_name() {
        return menu_name;
    }

    public String getMenu_board() {
        return menu_board;
    }

    public String getComm_mode() {
        return comm_mode;
    }

    public String getSkin() {
        return skin;
    }
}
