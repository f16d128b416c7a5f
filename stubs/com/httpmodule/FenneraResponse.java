package com.httpmodule;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Stand-in for the fennera SDK's HTTP module response: an OkHttp response. */
public class FenneraResponse {
    private final Response mResponse;

    FenneraResponse(Response response) {
        mResponse = response;
    }

    public boolean isSuccessful() {
        return mResponse.isSuccessful();
    }

    public ResponseBody body() {
        return mResponse.body();
    }

    public String message() {
        return mResponse.message();
    }
}
