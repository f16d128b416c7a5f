/*
 * Builds the member's own page from one presenter call and one direct scrap-list request. onCreate
 * reads mb_id from M, attaches this view to the presenter and wires the controls, and only then
 * asks for the page info, which comes back in GetMyPageInfo. Saving the comment and tapping the
 * picture also go through the presenter, and their results return in ModifyComment and
 * CheckUploadProfileImg. Every request sends the AppUrl and mb_id kept by M, so both must be
 * stored before this screen opens.
 */
package com.daltezo.bible.ui.activities.user;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.muddzdev.styleabletoast.StyleableToast;
import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.ScrapModel;
import com.daltezo.bible.helpers.ImageUtils;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.adapter.ScrapAdapter;
import com.daltezo.bible.ui.presenters.MyPageActivityPresenter;
import com.daltezo.bible.ui.views.MyPageActivityOverviewView;

import gun0912.tedbottompicker.TedBottomPicker;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My page: shows the logged-in member's nickname, picture, level and profile comment, saves a
 * changed comment and uploads a new picture (tap the picture), and lists the member's scraps.
 */
public class MyPageActivity extends AppCompatActivity implements MyPageActivityOverviewView {

    private MyPageActivityPresenter presenter;

    /**
     * Set to this activity in onCreate and used as the Context for M, the toasts, the permission
     * check and the picker.
     */
    public Activity activity;
    private String mb_id;
    /**
     * Path of the last picked picture, or null when it could not be resolved.
     */
    private String PicturePath;

    ImageView mypage_profile_img;
    TextView mypage_back, mypage_nick, mypage_level;
    EditText mypage_memo;
    Button mypage_save;
    RecyclerView mypage_scrap_recycler;
    private ScrapAdapter scrapAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = MyPageActivity.this;
        setContentView(R.layout.activity_my_page);
        // Read once; every later request on this screen sends this id.
        mb_id = M.getM("mb_id", activity);

        presenter = new MyPageActivityPresenter();
        // Attached before init and the info request, so the presenter can report back to this
        // view.
        presenter.attachView(this);

        init();
        presenter.CallMyPageInfo(M.getM("AppUrl", activity), mb_id);
    }

    /**
     * The scraps are listed again on each return, as a post opened from the list may have been
     * unscrapped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CallScrapList();
    }

    /**
     * The member's scraps in a ScrapAdapter, set up as NoticeActivity sets up the notices; "all"
     * asks for every kind of post.
     */
    private void CallScrapList() {
        // The adapter is rebuilt empty on each call, so the list is blank until the response
        // arrives. An unsuccessful response or a failure leaves it blank, and the failure is only
        // logged.
        mypage_scrap_recycler = (RecyclerView) findViewById(R.id.mypage_scrap_recycler);
        scrapAdapter = new ScrapAdapter(activity, new ArrayList<ScrapModel>());
        mypage_scrap_recycler.setAdapter(scrapAdapter);
        mypage_scrap_recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        WizServerApi.getInstance(M.getM("AppUrl", activity)).getService().getScrapDataList(mb_id, "all")
                .enqueue(new Callback<List<ScrapModel>>() {
                    @Override
                    public void onResponse(Call<List<ScrapModel>> call, Response<List<ScrapModel>> response) {
                        if (response.isSuccessful()) {
                            scrapAdapter.setUsers(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ScrapModel>> call, Throwable t) {
                        Log.e("response", String.valueOf(t));
                    }
                });
    }

    private void init() {
        mypage_back = (TextView) findViewById(R.id.mypage_back);
        mypage_profile_img = (ImageView) findViewById(R.id.mypage_profile_img);
        mypage_nick = (TextView) findViewById(R.id.mypage_nick);
        mypage_level = (TextView) findViewById(R.id.mypage_level);
        mypage_memo = (EditText) findViewById(R.id.mypage_memo);
        mypage_save = (Button) findViewById(R.id.mypage_save);

        mypage_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mypage_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is trimmed before sending, and the server's answer arrives in
                // ModifyComment.
                presenter.CallModifyProfileComment(M.getM("AppUrl", activity), mb_id,
                        mypage_memo.getText().toString().trim());
            }
        });

        mypage_profile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileImgPick();
            }
        });
    }

    /**
     * Picks a picture the same way as ProfileActivity, shows it and uploads it as the member's
     * profile picture.
     */
    public void ProfileImgPick() {
        // The picker is opened only from the grant callback, so it never shows before
        // TedPermission reports the permissions granted; a denial only shows a toast.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                new TedBottomPicker.Builder(activity)
                        .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                            @Override
                            public void onImageSelected(Uri uri) {
                                // A picture whose path cannot be resolved is ignored, and nothing
                                // is shown or sent.
                                PicturePath = getPath(uri);
                                if (PicturePath != null) {
                                    // The local picture is shown at once, before the upload has
                                    // finished.
                                    M.loadimg(activity, mypage_profile_img, PicturePath, false, true, true, false);
                                    uploadPicture(PicturePath);
                                }
                            }
                        }).create().show(getSupportFragmentManager());
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(activity, R.string.user_picture_denied, Toast.LENGTH_SHORT).show();
            }
        };

        TedPermission.with(activity).setPermissionListener(permissionListener)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA).check();
    }

    /** Compresses off the main thread, then sends the upload from the main thread. */
    private void uploadPicture(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RequestBody body = RequestBody.create(MediaType.parse("image/*"),
                        ImageUtils.compressImage(path));
                // The request body is built once on the worker thread and handed to the presenter
                // with mb_id; the result comes back in CheckUploadProfileImg.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.CallProfileImgUpload(M.getM("AppUrl", activity), body, mb_id);
                    }
                });
            }
        }).start();
    }

    /**
     * Turns a content Uri into a file path by asking the resolver for the DATA column of the first
     * row. If the resolver gives no cursor, the Uri's own path is returned, and a null Uri gives
     * null.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column; the finally block closes the cursor on that path and on the normal
                // return.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String errorMessage) {
        // Every message on this screen, from the presenter or local, is shown as a long
        // StyleableToast.
        StyleableToast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * The presenter passes the member's name, profile picture, level and comment, in that order.
     */
    @Override
    public void GetMyPageInfo(String mb_name, String mb_profile_img, String mb_level, String mb_memo) {
        // The picture goes through M.loadimg with the same flags as a freshly picked picture.
        mypage_nick.setText(mb_name);
        mypage_level.setText(mb_level);
        mypage_memo.setText(mb_memo);
        M.loadimg(activity, mypage_profile_img, mb_profile_img, false, true, true, false);
    }

    /**
     * A stored picture is then made the member's profile picture on the server.
     */
    @Override
    public void CheckUploadProfileImg(boolean success) {
        if (success) {
            // The success toast is shown right after this second request is sent, so it reports
            // the stored file, not the outcome of this request.
            presenter.CallModifyUploadProfileComment(M.getM("AppUrl", activity), mb_id);
            StyleableToast.makeText(activity, getString(R.string.user_mypage_picture_done), Toast.LENGTH_LONG).show();
        } else {
            StyleableToast.makeText(activity, getString(R.string.user_mypage_picture_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The presenter passes the server's result code, the comment that was sent and the server's
     * message.
     */
    @Override
    public void ModifyComment(int result, String mb_memo, String msg) {
        // The field is reset to the comment passed back and the server's message is shown,
        // whatever the result code.
        mypage_memo.setText(mb_memo);
        StyleableToast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}
