/*
 * Takes an incoming link's bo_table and wr_id query values, builds a board page address on the
 * stored "AppUrl", then starts SplashActivity with that address as "target_url" and closes itself.
 */
package com.daltezo.bible.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.daltezo.bible.helpers.M;

public class KakaoUrl extends AppCompatActivity {
    private String bo_table;
    private String bo_name;
    private String wr_id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {
             Uri myUri;
             myUri = getIntent().getData();
             bo_table = myUri.getQueryParameter("bo_table");
             bo_name = "write_"+bo_table;
             wr_id =  myUri.getQueryParameter("wr_id");
             // The path is appended with no separator, so the stored AppUrl must end with a slash;
             // bo_table=free and wr_id=7 yield AppUrl + "bbs/board.php?bo_table=free&wr_id=7".
             String target_url =  M.getM("AppUrl",this)+"bbs/board.php?bo_table="+ bo_table +"&wr_id="+wr_id;


                Intent goK = new Intent(KakaoUrl.this, SplashActivity.class);

                goK.putExtra("target_url",target_url);
                startActivity(goK);
                finish();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
