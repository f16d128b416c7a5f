/*
 * Builds one Retrofit client for the admin backend and hands out its WizService. The first
 * getInstance call assembles an OkHttp client with a logging interceptor, a Gson converter and
 * BASE_URL. Every later call returns that same instance and service.
 */
package com.daltezo.bible.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the admin backend (advertising id and notification reports, ad click counts, app
 * validation). It stays apart from WizServerApi, whose first getInstance(url) fixes the app
 * server's base url.
 */
public class WizApi {

    /**
     * Retrofit requires a base url that ends in a slash, and WizService's relative paths resolve
     * against it.
     */
    public static final String BASE_URL = "http://admin.backend.example/";

    private WizService service;
    private static WizApi instance = null;

    private WizApi() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // NONE logs nothing; raising the level prints requests and responses to the log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okClient =
                new OkHttpClient.Builder()
                        .addInterceptor(loggingInterceptor)
                        .build();

        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .client(okClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

        service = retrofit.create(WizService.class);
    }

    public static WizApi getInstance() {
        // Built on the first call, then reused for every later call.
        if (instance == null) {
            instance = new WizApi();
        }
        return instance;
    }

    public WizService getService() {
        return service;
    }
}
