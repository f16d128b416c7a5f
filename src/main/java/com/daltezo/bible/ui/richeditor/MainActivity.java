/*
 * Post editor with two separate network steps. Choosing a picture reads the whole file into
 * memory, uploads it under an id built from the member id and the current time, and on success
 * remembers the address it will have on the server. Submitting checks that subject and content are
 * filled, escapes the content as HTML, appends the remembered picture as an img tag and sends the
 * post. Success closes the screen with RESULT_OK so the caller can reload, and the sending flag
 * keeps one post request in flight at a time.
 */
package com.daltezo.bible.ui.richeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daltezo.bible.R;
import com.daltezo.bible.api.WizServerApi;
import com.daltezo.bible.api.models.ProfileResponse;
import com.daltezo.bible.api.models.WritePostModel;
import com.daltezo.bible.helpers.M;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes a post on the board named by the bo_name extra (skin is the board's skin). A picture is
 * uploaded first and goes into the post as an image; the post's text is sent as HTML. On success
 * the screen closes and the board reloads its first page.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker's result back to this screen in onActivityResult.
     */
    private static final int PICK_IMAGE = 100;

    private String skin, bo_name, AppUrl;
    /**
     * The uploaded picture's address on the app server, "" while there is none.
     */
    private String imageUrl = "";
    private EditText write_subject, write_content;
    private ImageView write_preview;
    /**
     * Set when a post request starts and cleared in both callbacks, so repeated taps on submit
     * send only once.
     */
    private boolean sending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_richeditor);

        Bundle extras = getIntent().getExtras();
        // Missing extras fall back to the text "null", which submit would then send as the board
        // name.
        skin = extras != null ? extras.getString("skin", "null") : "null";
        bo_name = extras != null ? extras.getString("bo_name", "null") : "null";
        // Read once here; the upload and the post both use this server address.
        AppUrl = M.getM("AppUrl", this);
        Log.d("richeditor", "bo_name " + bo_name + ", skin " + skin);

        write_subject = findViewById(R.id.write_subject);
        write_content = findViewById(R.id.write_content);
        write_preview = findViewById(R.id.write_preview);

        findViewById(R.id.write_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.write_submit).setOnClickListener(v -> submit());
        findViewById(R.id.write_image).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The picked item comes back in onActivityResult under PICK_IMAGE.
            startActivityForResult(intent, PICK_IMAGE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no content address, does nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadImage(data.getData());
        }
    }

    private void uploadImage(Uri uri) {
        byte[] bytes;
        // The stream is closed by try-with-resources even if reading fails.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks until the stream ends.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException | NullPointerException e) {
            Log.e("richeditor", String.valueOf(e));
            Toast.makeText(this, R.string.main_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The server stores the picture under this id.
        final String id = M.getM("mb_id", this) + "_" + System.currentTimeMillis();
        // The bytes are sent under the same generic image type whatever the picture's real format.
        RequestBody file = RequestBody.create(MediaType.parse("image/*"), bytes);
        Call<ProfileResponse> call = WizServerApi.getInstance(AppUrl).getService().getAttachCommImageUpload(file, id);
        call.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    // Built locally from the server base, the editor folder and the id with .jpg;
                    // id "m1_123" gives an address ending in data/editor/m1_123.jpg. A later
                    // upload replaces it, so only the last picture goes into the post.
                    imageUrl = AppUrl + "data/editor/" + id + ".jpg";
                    write_preview.setVisibility(View.VISIBLE);
                    // The preview shows the local picture, not the uploaded copy.
                    write_preview.setImageURI(uri);
                    Toast.makeText(MainActivity.this, R.string.write_image_done, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, R.string.main_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                Log.e("response", String.valueOf(t));
                Toast.makeText(MainActivity.this, R.string.main_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void submit() {
        String subject = write_subject.getText().toString().trim();
        String content = write_content.getText().toString().trim();
        // Both fields are checked after trimming, so input of only whitespace counts as empty.
        if (subject.isEmpty() || content.isEmpty()) {
            Toast.makeText(this, R.string.write_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Comes after the check, so an incomplete form still shows its warning while a post is
        // being sent.
        if (sending) {
            return;
        }
        sending = true;
        // Content is escaped first so characters like < show as text, then newlines become <br>;
        // "a<b" plus a newline and "c" becomes "a&lt;b<br>c".
        String html = TextUtils.htmlEncode(content).replace("\n", "<br>");
        if (!imageUrl.isEmpty()) {
            // The picture goes after the text, one line break below it.
            html = html + "<br><img src=\"" + imageUrl + "\">";
        }
        Call<WritePostModel> call = WizServerApi.getInstance(AppUrl).getService()
                .getPostWrite(bo_name, M.getM("mb_id", this), subject, html);
        call.enqueue(new Callback<WritePostModel>() {
            @Override
            public void onResponse(Call<WritePostModel> call, Response<WritePostModel> response) {
                sending = false;
                WritePostModel result = response.body();
                // Success needs an HTTP success, a body and a result field that equals "true"
                // exactly.
                if (response.isSuccessful() && result != null && "true".equals(result.getResult())) {
                    Toast.makeText(MainActivity.this, R.string.write_done, Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the caller to reload its first page.
                    setResult(RESULT_OK);
                    finish();
                } else if (result != null && result.getMsg() != null) {
                    // Refused: the server says why, and the editor stays open.
                    Toast.makeText(MainActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // Reached when there is no body or the body carries no message.
                    Toast.makeText(MainActivity.this, R.string.main_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<WritePostModel> call, Throwable t) {
                // Cleared so the user can try again.
                sending = false;
                Log.e("response", String.valueOf(t));
                Toast.makeText(MainActivity.this, R.string.main_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
