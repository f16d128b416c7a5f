// Stand-in for the fennera SDK's HTTP service: a GET with query parameters, handed on to OkHttp.
package com.fennera.manager;

import android.content.Context;

import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FenneraHttpService {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Call get(Context context, String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                builder.addQueryParameter(p.getKey(), p.getValue());
            }
        }
        return CLIENT.newCall(new Request.Builder().url(builder.build()).build());
    }
}
