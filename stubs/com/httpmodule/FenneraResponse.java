// Stand-in for the fennera SDK's HTTP module response: an OkHttp response.
package com.httpmodule;

import okhttp3.Response;
import okhttp3.ResponseBody;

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
