package com.daltezo.bible.ui.views;

/**
 * View abstraction for any ui component that uses data from presenter to update views
 * <p>
 * "Views" data comes from "Presenters" based on Model, so that Views don't access model directly
 */
public interface View {
}
