package com.daltezo.bible.api.models;

/**
 * GET_CONTENT_DETAIL_REFRASH: a card's current values, with the same keys as a board-list card,
 * which ContentFragment copies back into the card on return.
 */
public class DetailInfoRefreshResponse extends MainWidgetLIstResponse {
}
