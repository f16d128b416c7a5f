package com.daltezo.bible.ui.views;

import com.daltezo.bible.api.models.CommentResponse;
import com.daltezo.bible.api.models.DetailViewLoadMoreListResponse;
import com.daltezo.bible.api.models.DetailViewWizResponse;

import java.util.List;

/**
 * Detail screen callbacks cover content, comments, load-more items and two ad slots. Each ad slot
 * takes an image, a link and a title.
 */
public interface DetailViewWizActivityOverviewView extends View {
    void showLoading();

    void hideLoading();

    void showError(int errorMessage);

    void showCustomAd01(String ad_image,String ad_link,String ad_title);

    void showCustomAd02(String ad_image, String ad_link, String ad_title);

    void GetCOmments(List<CommentResponse> result);

    void RefreshComment(String result);

    void NoComment();

    void GetDataDetailWiz(DetailViewWizResponse result);

    void GetLoadMoreSet(List<DetailViewLoadMoreListResponse> result);

    /**
     * Fully qualified because this package's View interface shadows the Android one.
     */
    void navigateToDetailScreen(android.view.View view, int pos);
}
