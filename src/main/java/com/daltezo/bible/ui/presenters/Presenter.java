package com.daltezo.bible.ui.presenters;

import com.daltezo.bible.ui.views.View;

/**
 * Each presenter is bound to one view type, set through attachView.
 */
public interface Presenter<T extends View> {
    /**
     * This method may be called when the presenter view
     * is ready to receive events from the UI.
     * Good place for making the first operations, such as calling the service layer
     */
    void attachView(T view);
}
