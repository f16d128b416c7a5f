// Stand-in for the fennera SDK's RectBannerView: a 300x250 banner drawn from the ad JSON, opening its link on a click.
package com.fennera.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.fennera.manager.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RectBannerView extends ImageView {
    private String mUnitId;

    public RectBannerView(Context context, String bannerSize) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public RectBannerView setBannerUnitId(String unitId) {
        mUnitId = unitId;
        return this;
    }

    public void setmMainLayout() {
        setLayoutParams(new LinearLayout.LayoutParams(Utils.convertDpToPx(getContext(), 300), Utils.convertDpToPx(getContext(), 250)));
    }

    public void updateUI(String adJson, final boolean isBacon) {
        try {
            JSONObject client = new JSONObject(adJson).getJSONArray("client").getJSONObject(0);
            JSONArray data = client.getJSONArray("data");
            if (data.length() == 0) return;
            final JSONObject ad = data.getJSONObject(0);
            Glide.with(getContext()).load(ad.optString("img")).fitCenter().into(this);
            final String link = TextUtils.isEmpty(ad.optString("drcUrl")) ? ad.optString("purl") : ad.optString("drcUrl");
            setOnClickListener(v -> Utils.getBrowserPackageName(getContext(), link, isBacon));
            String s = TextUtils.isEmpty(ad.optString("s")) ? mUnitId : ad.optString("s");
            if (!TextUtils.isEmpty(ad.optString("increaseViewKey"))) {
                Utils.sendAdImpression(getContext(), "www.adserver.example/servlet/API/ver3.0/JSON/sNo/" + s + "/VIEW",
                        ad.optString("increaseViewKey"), client.optString("target"), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
