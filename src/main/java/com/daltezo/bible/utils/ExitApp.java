/*
 * Closes the app through a static call that finishes the task affinity of two activities held in
 * static fields; the activity itself does nothing beyond the default onCreate.
 */
package com.daltezo.bible.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.daltezo.bible.ui.activities.DetailView.DetailViewWiz;
import com.daltezo.bible.ui.activities.MainActivity;

public class ExitApp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static void finishAffinityCall(){

        Log.e("APP_STATUS", "Killed");

        // Each finish call has its own try block, so an exception from the first, such as a null
        // static reference, does not skip the second; exceptions are dropped.
        try {
            ActivityCompat.finishAffinity(MainActivity.activity);
        }catch (Exception e){

        }
        try {
            ActivityCompat.finishAffinity(DetailViewWiz.activity);
        }catch (Exception e){
        }

    }
}
