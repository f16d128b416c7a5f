// Stand-in for the fennera SDK's Utils: network state, links, impressions and the shortcut-ad list.
package com.fennera.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.fennera.sdk.CommonUtils;
import com.fennera.sdk.Url;

import org.json.JSONArray;

import java.io.IOException;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class Utils {

    public static String getRandomBacon(String listJson) {
        try {
            JSONArray list = new JSONArray(listJson);
            return list.length() == 0 ? "" : list.getJSONObject(new Random().nextInt(list.length())).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getBaconCount(String listJson) {
        try {
            return new JSONArray(listJson).length();
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isConnectNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int convertDpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Opens url in the browser; returns the browser's package name, or null when none is known. */
    public static String getBrowserPackageName(Context context, String url, boolean isBacon) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String packageName = info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
        if (packageName != null) intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogPrint.d("getBrowserPackageName", "no browser for " + url);
        }
        return packageName;
    }

    /** Reports count views of the ad with viewKey to url (written without its scheme). */
    public static void sendAdImpression(Context context, String url, String viewKey, String target, int count) {
        Map<String, String> params = CommonUtils.getDefaultParams(context);
        params.put("increaseViewKey", viewKey);
        params.put("target", target);
        params.put("cnt", String.valueOf(count));
        FenneraHttpService.get(context, Url.DOMAIN_PROTOCOL + url, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrint.d("sendAdImpression", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) LogPrint.d("sendAdImpression", response.message());
                response.close();
            }
        });
    }
}
