package com.daltezo.bible.ui.views;

import com.daltezo.bible.api.models.CommentResponse;
import com.daltezo.bible.api.models.DetailViewLoadMoreListResponse;
import com.daltezo.bible.api.models.DetailViewWizResponse;

import java.util.List;

/**
 * Detail screen callbacks cover content, comments, load-more items and two ad slots. Each ad slot
 * takes an image, its click option and its link.
 */
public interface DetailViewWizActivityOverviewView extends View {
    void showLoading();

    void hideLoading();

    void showError(int errorMessage);

    void showCustomAd01(String ad_image,String ad_clickopt,String ad_link);

    void showCustomAd02(String ad_image, String ad_clickopt, String ad_link);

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
