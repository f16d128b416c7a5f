// Stand-in for the fennera SDK's image module Target type, named in RequestListener (the listener is given none).
package com.imgmodule.request.target;

public interface Target<R> {
}
