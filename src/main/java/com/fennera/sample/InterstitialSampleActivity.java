/*
 * A sample screen that shows one fennera interstitial. onCreate reads the unit id and type from
 * the intent that started it, builds the dialog and starts a load. The SDK then calls back into
 * this activity, and each callback appends one line to a plain text view that makes up the whole
 * screen. The ad is shown only from the load callback.
 */
package com.fennera.sample;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fennera.sdk.InterstitialDialog;
import com.fennera.sdk.Key;
import com.fennera.sdk.callback.iFenneraInterstitialAdCallback;

/**
 * The host's part for the fennera interstitial: builds the dialog for the unit and type it is started with,
 * loads an ad, shows it once loaded, and lists what the listener hears.
 */
public class InterstitialSampleActivity extends Activity implements iFenneraInterstitialAdCallback {
    /**
     * Intent extra keys the starter must set. The type extra holds the name of a
     * Key.INTERSTITIAL_TYPE constant.
     */
    public static final String EXTRA_UNIT_ID = "unit_id";
    public static final String EXTRA_TYPE = "type";

    InterstitialDialog mDialog;
    TextView mEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event view exists before loadAd runs, so any callback can append to it.
        mEvents = new TextView(this);
        setContentView(mEvents);
        // A missing type falls back to NORMAL. Any other value must match a constant name exactly,
        // or valueOf throws IllegalArgumentException.
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        mDialog = new InterstitialDialog(this, this)
                .setUnitId(getIntent().getStringExtra(EXTRA_UNIT_ID))
                .setType(type == null ? Key.INTERSTITIAL_TYPE.NORMAL : Key.INTERSTITIAL_TYPE.valueOf(type))
                .setImageSizeLimit(500)
                .build();
        mDialog.loadAd();
    }

    @Override
    public void onLoadedAdInfo(boolean success, String msg) {
        mEvents.append("loaded " + success + " " + msg + "\n");
        // show runs only when the callback reports success and the dialog also reports itself
        // loaded.
        if (success && mDialog.isLoaded()) {
            mDialog.show();
        }
    }

    @Override
    public void onOpened() {
        mEvents.append("opened\n");
    }

    @Override
    public void onClosed() {
        mEvents.append("closed\n");
    }

    @Override
    public void onClickEvent(Key.INTERSTITIAL_KEYCODE keyCode) {
        mEvents.append("click " + keyCode + "\n");
    }
}
