// Stand-in for the fennera SDK's image module RequestBuilder: a Glide request builder.
package com.imgmodule;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.imgmodule.load.DataSource;
import com.imgmodule.load.engine.ImageModuleException;
import com.imgmodule.request.RequestListener;

public class RequestBuilder<T> {
    private com.bumptech.glide.RequestBuilder<T> mRequest;

    RequestBuilder(com.bumptech.glide.RequestBuilder<T> request) {
        mRequest = request;
    }

    public RequestBuilder<T> fitCenter() {
        mRequest = mRequest.fitCenter();
        return this;
    }

    public RequestBuilder<T> centerCrop() {
        mRequest = mRequest.centerCrop();
        return this;
    }

    public RequestBuilder<T> dontAnimate() {
        mRequest = mRequest.dontAnimate();
        return this;
    }

    public RequestBuilder<T> transform(Transformation<Bitmap> transformation) {
        mRequest = mRequest.transform(transformation);
        return this;
    }

    public RequestBuilder<T> listener(final RequestListener<T> listener) {
        mRequest = mRequest.listener(new com.bumptech.glide.request.RequestListener<T>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<T> target, boolean isFirstResource) {
                return listener.onLoadFailed(new ImageModuleException(e), model, null, isFirstResource);
            }

            @Override
            public boolean onResourceReady(T resource, Object model, com.bumptech.glide.request.target.Target<T> target,
                                           com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return listener.onResourceReady(resource, model, null, DataSource.valueOf(dataSource.name()), isFirstResource);
            }
        });
        return this;
    }

    public void into(ImageView view) {
        mRequest.into(view);
    }
}
