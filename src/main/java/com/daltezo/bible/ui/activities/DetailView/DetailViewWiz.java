/*
 * Shows one post and what surrounds it. onCreate attaches a fresh presenter and starts five
 * requests through it: the post, two ads, the comments and up to six posts of the board; the
 * presenter answers through the view methods here. Like and scrap taps also go through the
 * presenter, while the share, share-count and count-refresh calls go to WizServerApi directly. The
 * static fields point to the screen created last until it is destroyed, so the static entry points
 * act on that screen, and onDestroy clears them only if no newer screen has taken them.
 */
package com.daltezo.bible.ui.activities.DetailView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daltezo.bible.R;
import com.daltezo.bible.animations.AnimationsUtil;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.CommentResponse;
import com.daltezo.bible.api.models.DetailInfoRefreshResponse;
import com.daltezo.bible.api.models.DetailViewLoadMoreListResponse;
import com.daltezo.bible.api.models.DetailViewWizResponse;
import com.daltezo.bible.api.models.ShareCountUpModel;
import com.daltezo.bible.api.models.ShortUrlResponse;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.MainActivity;
import com.daltezo.bible.ui.adapter.CommentsAdapter;
import com.daltezo.bible.ui.adapter.DetailLoadMoreContentAdapter;
import com.daltezo.bible.ui.presenters.DetailViewWizActivityPresenter;
import com.daltezo.bible.ui.views.DetailViewWizActivityOverviewView;
import com.daltezo.bible.utils.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Text detail of one post (target skin "01"): the post, its like, scrap and share counts, two
 * custom ads, its comments and more posts of the board. The statics let the comment dialogs,
 * CommentActivity and DetailLoadMoreContentAdapter reach the screen that is open.
 */
public class DetailViewWiz extends AppCompatActivity implements DetailViewWizActivityOverviewView {

    /**
     * Set in onCreate and read by the static methods and the click listeners. It holds the newest
     * detail screen, which need not be the one running the code.
     */
    public static Activity activity;
    private static DetailViewWizActivityPresenter presenter;
    /**
     * bo_name and wr_id are static, so opening a second detail screen replaces them. GetComment
     * then reloads the comments of the second post.
     */
    static String bo_name;
    static String wr_id;
    private String firstrun;
    /**
     * Empty until the post loads, so a share before that sends an empty subject.
     */
    private String subject = "";
    /** Requests started through the presenter that have not answered yet. */
    private int loading;
    /** Set by a like or scrap tap: the counts are fetched again once the check has answered. */
    private boolean refreshAfterCheck;

    private ProgressBar detail_loading;
    private TextView TextTitle, SubTitle, TextFrom, TextTime, Texthit, TextContent;
    private TextView Text_Like_Count, Text_Scrap, Text_Share_Count, comment_count;
    private ImageView detail_img, Img_Like, Img_Scrap, custom_ad01, custom_ad02;
    private RecyclerView RecyclerView_Comm, recycler_more;
    private EditText Content_edit;
    private LinearLayout send_btn_linear;
    private DetailLoadMoreContentAdapter mLoadMoreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detailview_wiz);
        // Must be set before any presenter call, because the static methods read activity.
        activity = this;

        // target_control puts wr_id as an int; CommentActivity is handed it as a String.
        Intent intent = getIntent();
        bo_name = intent.getStringExtra("bo_name");
        // A missing extra gives 0, so wr_id becomes "0".
        wr_id = String.valueOf(intent.getIntExtra("wr_id", 0));
        firstrun = intent.getStringExtra("firstrun");
        // Without the extra, the text "null" is stored so that onBackPressed can call equals on
        // it.
        if (firstrun == null) {
            firstrun = "null";
        }

        // Each screen gets its own presenter, which replaces any earlier one in the static field.
        // Later static calls made for an older screen then reach this one.
        presenter = new DetailViewWizActivityPresenter();
        presenter.attachView(this);

        // init must come first, because the presenter's answers write into the views it looks up.
        init();

        String AppUrl = M.getM("AppUrl", this);
        // mb_id goes with the post request. The good_check and scrap_check that come back set the
        // like and scrap icons.
        presenter.CallDetailViewInfo(AppUrl, bo_name, wr_id, M.getM("mb_id", this));
        presenter.CallCustomAd01(AppUrl);
        presenter.CallCustomAd02(AppUrl);
        // The counts come with the post itself; GetComment would fetch them a second time.
        presenter.CallComment(AppUrl, bo_name, wr_id, M.getM("mb_id", this));
        // getLoadMore(bo_name, skin, count, sort): skin-1 rows are the ones the adapter draws.
        presenter.CallLoadMore(AppUrl, bo_name, "1", "6", "new");
    }

    private void init() {
        detail_loading = findViewById(R.id.detail_loading);
        TextTitle = findViewById(R.id.TextTitle);
        SubTitle = findViewById(R.id.SubTitle);
        TextFrom = findViewById(R.id.TextFrom);
        TextTime = findViewById(R.id.TextTime);
        Texthit = findViewById(R.id.Texthit);
        TextContent = findViewById(R.id.TextContent);
        detail_img = findViewById(R.id.detail_img);
        Img_Like = findViewById(R.id.Img_Like);
        Text_Like_Count = findViewById(R.id.Text_Like_Count);
        Img_Scrap = findViewById(R.id.Img_Scrap);
        Text_Scrap = findViewById(R.id.Text_Scrap);
        Text_Share_Count = findViewById(R.id.Text_Share_Count);
        comment_count = findViewById(R.id.comment_count);
        custom_ad01 = findViewById(R.id.custom_ad01);
        custom_ad02 = findViewById(R.id.custom_ad02);
        Content_edit = findViewById(R.id.Content_edit);
        send_btn_linear = findViewById(R.id.send_btn_linear);

        RecyclerView_Comm = findViewById(R.id.RecyclerView_Comm);
        RecyclerView_Comm.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView_Comm.setNestedScrollingEnabled(false);

        recycler_more = findViewById(R.id.recycler_more);
        recycler_more.setLayoutManager(new LinearLayoutManager(this));
        recycler_more.setNestedScrollingEnabled(false);
        // Starts empty and is filled by GetLoadMoreSet. Taps are passed to the presenter with
        // their position, and onItemClickdel does nothing on this screen.
        mLoadMoreAdapter = new DetailLoadMoreContentAdapter(this, new ArrayList<DetailViewLoadMoreListResponse>(), new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                presenter.cardviewItemClicked(view, position);
            }

            @Override
            public void onItemClickdel() {
            }
        });
        recycler_more.setAdapter(mLoadMoreAdapter);

        findViewById(R.id.ImgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.like_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest gets the login prompt and no request is sent.
                if (needLogin()) {
                    return;
                }
                // Set before the call, so the hideLoading that follows the check's answer rereads
                // the counts. If other requests are still pending, that reread waits until they
                // have all answered.
                refreshAfterCheck = true;
                presenter.CallDetailGoodCheck(M.getM("AppUrl", activity), bo_name, wr_id, M.getM("mb_id", activity));
            }
        });

        findViewById(R.id.scrap_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needLogin()) {
                    return;
                }
                refreshAfterCheck = true;
                presenter.CallDetailScrapCheck(M.getM("AppUrl", activity), bo_name, wr_id, M.getM("mb_id", activity));
            }
        });

        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        findViewById(R.id.comment_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommentActivity.class);
                intent.putExtra("bo_name", bo_name);
                // wr_id goes to CommentActivity as the String built in onCreate.
                intent.putExtra("wr_id", wr_id);
                startActivity(intent);
            }
        });

        Content_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send area turns red once the box holds text and grey when it is empty. The
                // color alone does not block sending.
                send_btn_linear.setBackgroundColor(Color.parseColor(s.length() > 0 ? "#f95b59" : "#d6d6d6"));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        send_btn_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needLogin()) {
                    return;
                }
                // An empty box sends nothing. Otherwise the text is trimmed before it goes to the
                // presenter.
                if (Content_edit.getText().length() != 0) {
                    String comment = Content_edit.getText().toString().trim();
                    presenter.CallWriteComment(M.getM("AppUrl", activity), bo_name, wr_id, M.getM("mb_id", activity), comment);
                }
            }
        });
    }

    /**
     * A guest (token "null") gets the login prompt instead.
     */
    private boolean needLogin() {
        if (M.getM("token", this).equals("null")) {
            // Returns true so that every caller stops before sending its request.
            M.showRegisterDialog(this);
            return true;
        }
        return false;
    }

    /**
     * Requires onCreate to have run; later calls reach the most recent screen. The comment count
     * is read again with the list.
     */
    public static void GetComment() {
        // presenter is null once the newest screen has been destroyed, so a late call from a
        // comment dialog does nothing.
        if (presenter == null) {
            return;
        }
        // Uses the static bo_name and wr_id of the newest screen. The counts are then reread on
        // that screen through refreshCounts, which casts activity to DetailViewWiz.
        presenter.CallComment(M.getM("AppUrl", activity), bo_name, wr_id, M.getM("mb_id", activity));
        ((DetailViewWiz) activity).refreshCounts();
    }

    /**
     * A new comment needs the same reload as any other change.
     */
    public static void AddComment() {
        GetComment();
    }

    public static void CloseActivity() {
        // Finishes only the newest screen; older detail screens stay open.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Deletes a comment after a confirmation, then the list is fetched again.
     */
    public static void comment_deleted(final String bo_name, final String wr_id, final String wr_parent) {
        // The parameters shadow the static bo_name and wr_id, so the deletion uses the board and
        // post the caller names. The dialog is shown on the static activity, which must still be
        // set.
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("확인")
                .setContentText("해당 댓글을 삭제하시겠습니까?")
                .setConfirmText("삭제")
                .setCancelText("닫기")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // presenter is read when the delete is confirmed, not when the dialog
                        // opened.
                        presenter.CallDeleteComment(M.getM("AppUrl", activity), bo_name, wr_id, wr_parent);
                    }
                })
                .show();
    }

    /**
     * Like, scrap, share and comment counts of the post, read again from the server.
     */
    private void refreshCounts() {
        // Goes straight to WizServerApi rather than through the presenter. It therefore leaves
        // loading untouched and cannot set off the refresh in hideLoading a second time.
        Call<DetailInfoRefreshResponse> call = WizServerApi.getInstance(M.getM("AppUrl", this)).getService()
                .getDetailInfoRefresh(bo_name, wr_id, M.getM("mb_id", this));
        call.enqueue(new Callback<DetailInfoRefreshResponse>() {
            @Override
            public void onResponse(Call<DetailInfoRefreshResponse> call, Response<DetailInfoRefreshResponse> response) {
                DetailInfoRefreshResponse r = response.body();
                // An error status or an empty body leaves the shown counts as they were.
                if (response.isSuccessful() && r != null) {
                    showCounts(r.getWr_good(), r.getGood_check(), r.getScrap_check(), r.getShare_count(), r.getWr_comment());
                }
            }

            @Override
            public void onFailure(Call<DetailInfoRefreshResponse> call, Throwable t) {
                // A network failure is only logged; the user sees no toast.
                Log.e("response", String.valueOf(t));
            }
        });
    }

    /**
     * Used by the first load and by every refresh, so both draw the counts the same way.
     */
    private void showCounts(int good, String good_check, String scrap_check, int share, int comments) {
        Text_Like_Count.setText(String.valueOf(good));
        Img_Like.setImageResource(isOn(good_check) ? R.drawable.like_on : R.drawable.like_off);
        Img_Scrap.setImageResource(isOn(scrap_check) ? R.drawable.scrap_on : R.drawable.scrap_off);
        Text_Scrap.setText(isOn(scrap_check) ? "스크랩됨" : "스크랩");
        Text_Share_Count.setText(String.valueOf(share));
        comment_count.setText("댓글 " + comments);
    }

    private static boolean isOn(String check) {
        // Example: "1" or "true" turns the icon on, while "0", "false" or null leave it off.
        // Calling equals on the literal means a null check never throws.
        return "1".equals(check) || "true".equals(check);
    }

    /**
     * Shares the post's short url, then counts the share on the server.
     */
    private void share() {
        final String AppUrl = M.getM("AppUrl", this);
        // The path is appended straight to AppUrl, so the stored base url has to end with a slash.
        String longUrl = AppUrl + "bbs/board.php?bo_table=" + bo_name + "&wr_id=" + wr_id;
        Call<ShortUrlResponse> call = WizServerApi.getInstance(AppUrl).getService().getShortUrl(longUrl);
        call.enqueue(new Callback<ShortUrlResponse>() {
            @Override
            public void onResponse(Call<ShortUrlResponse> call, Response<ShortUrlResponse> response) {
                ShortUrlResponse r = response.body();
                // Without a short url nothing is shared, and the general request-failed toast is
                // shown.
                if (!response.isSuccessful() || r == null || r.getS_url() == null) {
                    showError(1);
                    return;
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, subject);
                send.putExtra(Intent.EXTRA_TEXT, subject + "\n" + r.getS_url());
                // The chooser returns at once, so the share is counted when the chooser opens,
                // whether or not a target is picked.
                startActivity(Intent.createChooser(send, "공유하기"));

                WizServerApi.getInstance(AppUrl).getService().getShareCountUp(bo_name, wr_id).enqueue(new Callback<ShareCountUpModel>() {
                    @Override
                    public void onResponse(Call<ShareCountUpModel> call, Response<ShareCountUpModel> response) {
                        // The counts are reread on any answer, even one with an error status.
                        refreshCounts();
                    }

                    @Override
                    public void onFailure(Call<ShareCountUpModel> call, Throwable t) {
                        Log.e("response", String.valueOf(t));
                    }
                });
            }

            @Override
            public void onFailure(Call<ShortUrlResponse> call, Throwable t) {
                showError(1);
            }
        });
    }

    @Override
    public void showLoading() {
        // Example: with two requests pending the counter is 2, and a like tap makes it 3. The bar
        // hides and the counts reload only after all three have answered.
        loading++;
        detail_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Math.max keeps the counter from going below 0 if hide is called more often than show.
        loading = Math.max(0, loading - 1);
        if (loading == 0) {
            detail_loading.setVisibility(View.GONE);
            if (refreshAfterCheck) {
                refreshAfterCheck = false;
                refreshCounts();
            }
        }
    }

    /**
     * 0: the post could not be loaded, and the screen closes. Other codes: a request failed.
     */
    @Override
    public void showError(int errorMessage) {
        if (errorMessage == 0) {
            Toast.makeText(this, "게시물을 불러오지 못했습니다.", Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(this, "서버와의 통신에 실패하였습니다.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showCustomAd01(String ad_image, String clickopt, String wr_link1) {
        showCustomAd(custom_ad01, ad_image, wr_link1);
    }

    @Override
    public void showCustomAd02(String ad_image, String clickopt, String wr_link1) {
        showCustomAd(custom_ad02, ad_image, wr_link1);
    }

    /**
     * The presenter hands on (file, clickopt, wr_link1): the image and the address it opens.
     */
    private void showCustomAd(ImageView view, String image, final String link) {
        // The text "null" counts as no image, just like null or empty, and hides the ad.
        if (image == null || image.isEmpty() || image.equals("null")) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        M.loadimg(this, view, image, true, false, false, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // link may be null or an address that no app can open. Either failure is
                    // caught and logged instead of closing the screen.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    Log.e("CUSTOM_AD", String.valueOf(e));
                }
            }
        });
    }

    @Override
    public void GetCOmments(List<CommentResponse> result) {
        // The default profile picture path is appended to AppUrl, which has to end with a slash,
        // as in share().
        String profileImage = M.getM("AppUrl", this) + "data/app/profile2.png";
        // Each reload sets a new adapter in place of the old one.
        RecyclerView_Comm.setAdapter(new CommentsAdapter(this, result, profileImage, "detailViewWiz"));
    }

    @Override
    public void NoComment() {
        // An empty answer is shown as a one-item list, drawn by the same adapter, whose only set
        // field is skin 4.
        List<CommentResponse> list = new ArrayList<CommentResponse>();
        CommentResponse item = new CommentResponse();
        item.setSkin(4);
        list.add(item);
        GetCOmments(list);
    }

    @Override
    public void RefreshComment(String result) {
        // After a new comment, the list and counts are reloaded, the box is cleared and the
        // server's message is shown.
        GetComment();
        Content_edit.setText("");
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    /**
     * A post the server does not know comes back without a subject: the failure path.
     */
    @Override
    public void GetDataDetailWiz(DetailViewWizResponse result) {
        if (result == null || result.getWr_subject() == null) {
            showError(0);
            return;
        }
        // Kept for share(), which uses it as the subject and as the first line of the shared text.
        subject = result.getWr_subject();
        // Only <br> tags become line breaks in the title and subtitle; any other tag stays as
        // text.
        TextTitle.setText(subject.replace("<br>", "\n"));
        String sub_title = result.getSub_title();
        if (sub_title == null || sub_title.isEmpty()) {
            SubTitle.setVisibility(View.GONE);
        } else {
            SubTitle.setVisibility(View.VISIBLE);
            SubTitle.setText(sub_title.replace("<br>", "\n"));
        }
        TextFrom.setText(result.getWr_name());
        TextTime.setText(result.getDate());
        Texthit.setText("조회 " + result.getWr_hit());
        String content = result.getWr_content() == null ? "" : result.getWr_content();
        // The HTML body becomes plain text: toString drops the styling, and trim removes leading
        // and trailing blank lines.
        TextContent.setText(Html.fromHtml(content, null, null).toString().trim());

        String image = result.getWr_file_content();
        if (image == null || image.isEmpty()) {
            // wr_file_content takes priority; pic is used only when wr_file_content is null or
            // empty.
            image = result.getPic();
        }
        if (image == null || image.isEmpty() || image.equals("null")) {
            detail_img.setVisibility(View.GONE);
        } else {
            detail_img.setVisibility(View.VISIBLE);
            M.loadimg(this, detail_img, image, true, false, false, false);
        }
        showCounts(result.getWr_good(), result.getGood_check(), result.getScrap_check(), result.getShare_count(), result.getWr_comment());
    }

    /**
     * The list of the board's posts, without the one on screen.
     */
    @Override
    public void GetLoadMoreSet(List<DetailViewLoadMoreListResponse> result) {
        if (result == null) {
            return;
        }
        List<DetailViewLoadMoreListResponse> others = new ArrayList<DetailViewLoadMoreListResponse>();
        for (DetailViewLoadMoreListResponse item : result) {
            // An item is dropped only when both its wr_id and its board match the shown post.
            // Example: on post 15 of board "free", item 15 of "free" goes and item 15 of "notice"
            // stays. With six fetched and the current post among them, five remain.
            if (!(String.valueOf(item.getWr_id()).equals(wr_id) && bo_name != null && bo_name.equals(item.getBo_table()))) {
                others.add(item);
            }
        }
        mLoadMoreAdapter.setUsers(others);
    }

    @Override
    public void navigateToDetailScreen(View view, int pos) {
        // pos indexes the adapter's filtered list, so the item is read from the adapter rather
        // than from the presenter's answer.
        DetailViewLoadMoreListResponse item = mLoadMoreAdapter.getDatas().get(pos);
        mLoadMoreAdapter.goToDetailView01(pos, item.getWr_id(), item.getBo_table(), item.getTarget(),
                item.getImg_array(), item.getString_array(), item.getWr_subject(),
                item.getWr_file_content2(), item.getWr_link1());
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with firstrun "true", back starts MainActivity with the same
        // flag and closes this screen, so leaving the post lands on the main screen.
        if (firstrun.equals("true")) {
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("firstrun", "true");
            startActivity(i);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applies the screen's transition each time the screen starts.
        AnimationsUtil.noneSlideInAnimation(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer detail screen (opened from "more posts") may already have taken the statics.
        if (activity == this) {
            // Runs only when this screen still owns the statics. With presenter null, GetComment
            // and AddComment do nothing until another detail screen opens.
            presenter.unsubscribe();
            presenter = null;
            activity = null;
        }
    }
}
