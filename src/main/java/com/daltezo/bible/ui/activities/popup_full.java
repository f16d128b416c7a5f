/*
 * Full-screen popup that shows the image whose URL is in the stored settings. Tapping the image
 * opens the settings' target URL, in a Custom Tab when popup_target_browser_gubun is "1" and in
 * the default browser otherwise. The close button saves today's date string under
 * no_today_show_check before finishing, while the OK button and the back key only finish.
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
import android.widget.Button;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.daltezo.bible.R;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.helpers.M;

public class popup_full extends Activity {
    private com.daltezo.bible.api.models.SplashResponse AppSetting;
    /**
     * False and never assigned in this class, so onKeyDown always finishes on back.
     */
    private boolean EXITBack = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_full);

        // Must run before the AppSetting reads below, since the image URL and both click targets
        // come from it.
        getSettingData();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        ImageView imgDialog = (ImageView) this.findViewById(R.id.imgDialog);

        String popup_img_url_full = AppSetting.getPopup_img_url_full();

        Glide.with(this).load(popup_img_url_full).into(imgDialog);


        imgDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppSetting.getPopup_target_browser_gubun().equals("1")){

                    String url = AppSetting.getPopup_target_url();
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                    CustomTabsIntent customTabsIntent = builder.build();

                    customTabsIntent.launchUrl(popup_full.this, Uri.parse(url));
                }else{
                    // 기본브라우저로 열기
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSetting.getPopup_target_url()));
                    popup_full.this.startActivity(intent);
                }
            }
        });




        Button btnDialogClose = (Button) this.findViewById(R.id.btnDialogClose);
        Button btnDialogOk = (Button) this.findViewById(R.id.btnDialogOk);

        btnDialogClose.setOnClickListener(new View.OnClickListener() {

            // Only this button writes no_today_show_check; OK leaves the stored value as it was.
            @Override
            public void onClick(View v) {

                // 저장장소에 오늘의 날짜 저장
                M.setM("no_today_show_check",M.getDateString(),popup_full.this);

                // 화면닫기
                popup_full.this.finish();
            }
        });

        btnDialogOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 화면닫기
                popup_full.this.finish();
            }
        });
    }


    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes back and finishes the popup, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//백버튼

            if (!EXITBack) {

                popup_full.this.finish();

                return true;

            }

        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * If nothing is stored under settingData, Gson returns null and the first AppSetting read
     * fails.
     */
    private void getSettingData(){
        String settingData = M.getM("settingData", this);
        Gson gson = new Gson();
        AppSetting = gson.fromJson(settingData, SplashResponse.class);

    }


}
