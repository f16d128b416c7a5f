// Stand-in for the fennera SDK's image module load error: Glide's GlideException.
package com.imgmodule.load.engine;

public class ImageModuleException extends Exception {
    public ImageModuleException(Exception cause) {
        super(cause == null ? "image load failed" : cause.getMessage(), cause);
    }
}
