/*
 * Shows an untitled popup with a blurred background whose image and link come from the JSON
 * settings stored by M.setSetting under "settingData". Tapping the image opens the configured URL,
 * either in a Custom Tab or through whatever app handles a view intent, and the back key closes
 * the popup.
 */
package com.daltezo.bible.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.daltezo.bible.R;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.helpers.M;

public class ExitPopup extends Activity {

    /**
     * Private and never reassigned in this class, so the back key check in onKeyDown always
     * finishes the popup.
     */
    private static boolean EXITBack = false;

    private SplashResponse AppSetting;

    /**
     * When "settingData" was never saved, getM returns the text "null", which Gson parses to a
     * null object, so AppSetting is null unless settings were stored before this activity starts.
     */
    private void getSettingData(){
        String setting = M.getM("settingData",this);

        Gson gson = new Gson();
        AppSetting = gson.fromJson(setting, SplashResponse.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit_popup);
        // Must run before the image URL and click target below are read from AppSetting.
        getSettingData();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        ImageView logoImg = (ImageView) findViewById(R.id.exitImg);
        Glide.with(this).load(AppSetting.getPopup_img_url_full_exit()).into(logoImg);

        logoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value "1" opens the URL in a Custom Tab layered over this app; any other
                // value hands it to whichever app handles ACTION_VIEW.
                if (AppSetting.getPopup_target_browser_gubun_exit().equals("1")) {
                    String url = AppSetting.getPopup_target_url_exit();
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent mCustomTabsIntent = builder.build();
                    mCustomTabsIntent.launchUrl(ExitPopup.this, Uri.parse(url));
                }else {
                    Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(AppSetting.getPopup_target_url_exit()));
                    startActivity(intent);


                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key by finishing the popup, so the key event does not also reach the
        // default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!EXITBack) {
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
