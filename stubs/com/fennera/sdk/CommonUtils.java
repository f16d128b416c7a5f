// Stand-in for the fennera SDK's CommonUtils: the ad request and the small helpers the dialog calls.
package com.fennera.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fennera.manager.FenneraHttpService;
import com.fennera.manager.SpManager;
import com.fennera.manager.Utils;
import com.fennera.sdk.callback.iFenneraCommonAdCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CommonUtils {

    public static Map<String, String> getDefaultParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("au_id", SpManager.getString(context, "Key.AUID"));
        return params;
    }

    /** Requests the ad for siteCode; the callback runs on the main thread. */
    public static void getFenneraAdData(Context context, String siteCode, Map<String, String> params, boolean isBanner,
                                        int imageLimit, boolean isBacon, final iFenneraCommonAdCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        String url = Url.DOMAIN_PROTOCOL + "www.adserver.example/servlet/API/ver3.0/JSON/sNo/" + siteCode + "/AD";
        FenneraHttpService.get(context, url, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callback.onLoadedFenneraAdData(false, null, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject adData = null;
                try (Response r = response) {
                    adData = r.isSuccessful() ? new JSONObject(r.body().string()) : null;
                } catch (Exception e) {
                    adData = null;
                }
                final JSONObject result = adData;
                final String msg = result == null ? "No fill" : "";
                main.post(() -> callback.onLoadedFenneraAdData(result != null, result, msg));
            }
        });
    }

    public static String getBaconData(Context context) {
        return Utils.getRandomBacon(SpManager.getString(context, "Key.BACON_URL_LIST_DATA"));
    }

    /** Counts one more shown ad of the advertiser siteCode. */
    public static void setApFrequency(Context context, String siteCode) {
        SpManager.setLong(context, "Key.AP_FREQUENCY_" + siteCode, SpManager.getLong(context, "Key.AP_FREQUENCY_" + siteCode) + 1);
    }

    public static String getParameter(String url, String key) {
        String value = Uri.parse(url).getQueryParameter(key);
        return value == null ? "" : value;
    }

    /** The image's average colour (RGB); 0xFFFFFF means a blank white image. */
    public static int setPalette(Bitmap bitmap) {
        long r = 0, g = 0, b = 0, n = 0;
        int stepX = Math.max(1, bitmap.getWidth() / 16), stepY = Math.max(1, bitmap.getHeight() / 16);
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                int c = bitmap.getPixel(x, y);
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
                n++;
            }
        }
        return n == 0 ? 0xFFFFFF : (int) ((r / n) << 16 | (g / n) << 8 | (b / n));
    }

    public static String getCommaNumeric(String number) {
        try {
            return NumberFormat.getIntegerInstance(java.util.Locale.KOREA).format(Long.parseLong(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
