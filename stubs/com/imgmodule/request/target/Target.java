package com.imgmodule.request.target;

/** Stand-in for the fennera SDK's image module Target type, named in RequestListener (the listener is given none). */
public interface Target<R> {
}
