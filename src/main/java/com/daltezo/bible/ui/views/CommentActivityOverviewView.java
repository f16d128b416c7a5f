/*
 * Callbacks a comment screen implements: loading, int-coded errors, a comment list, a refresh
 * result string, an empty-comments signal and detail data.
 */
package com.daltezo.bible.ui.views;

import com.daltezo.bible.api.models.CommentResponse;
import com.daltezo.bible.api.models.DetailViewWizResponse;

import java.util.List;

public interface CommentActivityOverviewView extends View {
    void showLoading();
    void hideLoading();
    void showError(int errorMessage);
    void GetCOmments(List<CommentResponse> result);
    void RefreshComment(String result);
    void NoComment();
    void GetDataDetailWiz(DetailViewWizResponse result);
}
