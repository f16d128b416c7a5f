/*
 * Routing activity with no layout of its own: it reads its extras and starts a screen chosen by
 * the target_skin code, then finishes. "01" opens DetailViewWiz, "02" opens YouTubePlayerActivity
 * with a video id, "03" opens SecondActivity_piki with the image and text arrays, "04" hands link1
 * to any app that handles ACTION_VIEW, "05" opens DetailView_youtube, and "00" only finishes. For
 * "05", the stored youtube_info flag decides whether DialogYoutube appears first; its buttons then
 * start the same screen. Some branches also set ContentMode or YoutubeMode to "true" in stored
 * preferences.
 */
package com.daltezo.bible.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.daltezo.bible.R;
import com.daltezo.bible.animations.AnimationsUtil;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.DetailView.DetailViewWiz;
import com.daltezo.bible.ui.activities.DetailView.DetailView_youtube;
import com.daltezo.bible.ui.activities.DetailView.YouTubePlayerActivity;
import com.daltezo.bible.ui.enums.Orientation;

public class target_control extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Absent string extras become the literal "null" and absent int extras become 0.
        // getExtras() must not be null, or this line throws.
        final String target_skin = intent.getExtras().getString("target_skin", "null");
        final String bo_name = intent.getExtras().getString("bo_name", "null");
        final String bo_table = intent.getExtras().getString("bo_table", "null");
        // wr_id and position are read as ints and forwarded as ints.
        final int wr_id = intent.getExtras().getInt("wr_id", 0);
        final int position = intent.getExtras().getInt("position", 0);

        final String image_array = intent.getExtras().getString("image_array", "null");
        final String string_array = intent.getExtras().getString("string_array", "null");
        final String subject = intent.getExtras().getString("subject", "null");
        final String background = intent.getExtras().getString("background", "null");
        final String CallBackURL = intent.getExtras().getString("CALLBACK_URL", "null");
        final String link1 = intent.getExtras().getString("link1", "null");
        final String firstrun = intent.getExtras().getString("firstrun", "null");

        // Codes are compared as exact strings, so "1" does not match "01". Any other value falls
        // through every branch: nothing is started and this activity is not finished.
        if(target_skin.equals("01")){
            Intent intent2 = new Intent(target_control.this, DetailViewWiz.class);
            intent2.putExtra("bo_name", bo_name);
            intent2.putExtra("bo_table", bo_table);
            intent2.putExtra("wr_id", wr_id);
            intent2.putExtra("position", position);
            // firstrun is forwarded unchanged to every launched screen except the "04" viewer.
            intent2.putExtra("firstrun", firstrun);
            startActivity(intent2);
            finish();
            AnimationsUtil.setSlideInAnimation(target_control.this);
            // Stores ContentMode after the detail screen has been started.
            M.setM("ContentMode", "true", target_control.this);

        } else if (target_skin.equals("02")){

            // Takes the last 11 characters of link1 as the video id, so link1 needs at least 11
            // characters or substring throws. Every "05" path makes the same cut.
            String youtube_id = link1.substring(link1.length()-11);

            Intent intent2 = new Intent(target_control.this, YouTubePlayerActivity.class);
            intent2.putExtra("firstrun", firstrun);
            intent2.putExtra("video_id", youtube_id);
            intent2.putExtra("orientation", Orientation.AUTO);
            intent2.putExtra("show_audio_ui", true);
            intent2.putExtra("handle_error", true);
            intent2.putExtra("anim_enter", R.anim.fade_in);
            intent2.putExtra("anim_exit", R.anim.fade_out);

            startActivity(intent2);
            finish();
            AnimationsUtil.setSlideInAnimation(target_control.this);
            M.setM("YoutubeMode", "true", target_control.this);

        } else if (target_skin.equals("03")){

            Intent intent2 = new Intent(target_control.this, SecondActivity_piki.class);
            intent2.putExtra("firstrun", firstrun);
            intent2.putExtra("bo_name", bo_name);
            intent2.putExtra("bo_table", bo_table);
            intent2.putExtra("wr_id", wr_id);
            // The image_array and string_array strings are forwarded as received, without parsing.
            intent2.putExtra("target_skin", "03");
            intent2.putExtra("image_array", image_array);
            intent2.putExtra("string_array", string_array);
            intent2.putExtra("subject", subject);
            intent2.putExtra("background", background);
            startActivity(intent2);
            finish();
            AnimationsUtil.setSlideInAnimation(target_control.this);


        } else if (target_skin.equals("05")){


            Intent intent2 = new Intent(target_control.this, DetailView_youtube.class);

            // Only the dialog's cancel button stores youtube_info as "true"; until then, every
            // "05" launch shows DialogYoutube first.
            String youtube_info = M.getM("youtube_info",target_control.this);


            if(youtube_info.equals("true")){

                String youtube_id = link1.substring(link1.length()-11);

                String CURSOR = String.valueOf(position);

                intent2.putExtra("bo_name", bo_name);
                intent2.putExtra("bo_table", bo_table);
                intent2.putExtra("link1", youtube_id);
                intent2.putExtra("wr_id", wr_id);
                intent2.putExtra("position", position);
                intent2.putExtra("firstrun", firstrun);

                startActivity(intent2);

                M.setM("YoutubeMode", "true", target_control.this);

                finish();
                AnimationsUtil.setSlideInAnimation(target_control.this);

            }else{

                DialogYoutube youtube = new DialogYoutube(target_control.this);
                // Not cancelable, so back and outside taps do not close it; only its two buttons
                // lead on, and both start DetailView_youtube.
                youtube.setCancelable(false);
                youtube.show();

            }



        }else if (target_skin.equals("04")){

            // Opens link1 in whichever app handles a VIEW intent for that URI; startActivity
            // throws if no app does.
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse(link1));
            startActivity(intent2);
            finish();
        }
        else if (target_skin.equals("00")){


            // Code "00" closes this screen without starting anything.
            finish();
        }


    }
    /**
     * An inner, non-static class, so its handlers can call the activity's getIntent, startActivity
     * and finish.
     */
    public class DialogYoutube extends Dialog {

        public DialogYoutube(Context context) {
            super(context);

        }
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // A transparent window background leaves only the layout's own drawing visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.dialog_youtube_info);

            LinearLayout comment_submit = (LinearLayout)findViewById(R.id.recomment_submit);
            LinearLayout comment_cancel = (LinearLayout)findViewById(R.id.recomment_cancel);

            // The recomment_cancel view is held in comment_cancel. Besides launching, this handler
            // stores youtube_info as "true", so later "05" launches skip the dialog.
            comment_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    M.setM("youtube_info", "true", target_control.this);

                    // Extras are read again from the activity's intent because onCreate's locals
                    // are out of scope here; the launch then matches the direct "05" path.
                    Intent intent = getIntent();
                    final String target_skin = intent.getExtras().getString("target_skin", "null");
                    final String bo_name = intent.getExtras().getString("bo_name", "null");
                    final String bo_table = intent.getExtras().getString("bo_table", "null");
                    final int wr_id = intent.getExtras().getInt("wr_id", 0);
                    final int position = intent.getExtras().getInt("position", 0);

                    final String image_array = intent.getExtras().getString("image_array", "null");
                    final String string_array = intent.getExtras().getString("string_array", "null");
                    final String subject = intent.getExtras().getString("subject", "null");
                    final String background = intent.getExtras().getString("background", "null");
                    final String CallBackURL = intent.getExtras().getString("CALLBACK_URL", "null");
                    final String link1 = intent.getExtras().getString("link1", "null");
                    final String firstrun = intent.getExtras().getString("firstrun", "null");

                    Intent intent2 = new Intent(target_control.this, DetailView_youtube.class);

                    String youtube_id = link1.substring(link1.length()-11);

                    String CURSOR = String.valueOf(position);

                    intent2.putExtra("bo_name", bo_name);
                    intent2.putExtra("bo_table", bo_table);
                    intent2.putExtra("link1", youtube_id);
                    intent2.putExtra("wr_id", wr_id);
                    intent2.putExtra("position", position);
                    intent2.putExtra("firstrun", firstrun);

                    startActivity(intent2);

                    M.setM("YoutubeMode", "true", target_control.this);

                    finish();
                    AnimationsUtil.setSlideInAnimation(target_control.this);


                }
            }); //취소 버튼 클릭시 설정



            // Same launch as the cancel button but without storing youtube_info, so the dialog
            // appears again on the next "05" launch.
            comment_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    Intent intent = getIntent();
                    final String target_skin = intent.getExtras().getString("target_skin", "null");
                    final String bo_name = intent.getExtras().getString("bo_name", "null");
                    final String bo_table = intent.getExtras().getString("bo_table", "null");
                    final int wr_id = intent.getExtras().getInt("wr_id", 0);
                    final int position = intent.getExtras().getInt("position", 0);

                    final String image_array = intent.getExtras().getString("image_array", "null");
                    final String string_array = intent.getExtras().getString("string_array", "null");
                    final String subject = intent.getExtras().getString("subject", "null");
                    final String background = intent.getExtras().getString("background", "null");
                    final String CallBackURL = intent.getExtras().getString("CALLBACK_URL", "null");
                    final String link1 = intent.getExtras().getString("link1", "null");
                    final String firstrun = intent.getExtras().getString("firstrun", "null");


                    Intent intent2 = new Intent(target_control.this, DetailView_youtube.class);

                    String youtube_id = link1.substring(link1.length()-11);

                    String CURSOR = String.valueOf(position);

                    intent2.putExtra("bo_name", bo_name);
                    intent2.putExtra("bo_table", bo_table);
                    intent2.putExtra("link1", youtube_id);
                    intent2.putExtra("wr_id", wr_id);
                    intent2.putExtra("position", position);
                    intent2.putExtra("firstrun", firstrun);

                    startActivity(intent2);

                    M.setM("YoutubeMode", "true", target_control.this);

                    finish();
                    AnimationsUtil.setSlideInAnimation(target_control.this);



                }
            });
        }

        /**
         * Dismisses the dialog without starting anything or changing stored flags.
         */
        public void close(){
            dismiss();

        }
    }


}
