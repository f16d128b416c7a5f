// Stand-in for the fennera SDK's HTTP module Call: one request, handed on to an OkHttp call.
package com.httpmodule;

import java.io.IOException;

import okhttp3.Response;

public class Call {
    private final okhttp3.Call mCall;

    public Call(okhttp3.Call call) {
        mCall = call;
    }

    public void enqueue(final Callback callback) {
        mCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                try (Response r = response) {
                    callback.onResponse(Call.this, new FenneraResponse(r));
                }
            }
        });
    }
}
