// Stand-in for the fennera SDK's image module entry point: image loading handed on to Glide.
package com.imgmodule;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageModule {
    private final RequestManager mManager;

    private ImageModule(RequestManager manager) {
        mManager = manager;
    }

    public static ImageModule with(Context context) {
        return new ImageModule(Glide.with(context));
    }

    public RequestBuilder<android.graphics.drawable.Drawable> load(String url) {
        return new RequestBuilder<>(mManager.load(url));
    }

    public RequestBuilder<android.graphics.drawable.Drawable> load(Integer resourceId) {
        return new RequestBuilder<>(mManager.load(resourceId));
    }
}
