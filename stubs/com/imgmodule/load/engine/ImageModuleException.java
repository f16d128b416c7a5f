package com.imgmodule.load.engine;

/** Stand-in for the fennera SDK's image module load error: Glide's GlideException. */
public class ImageModuleException extends Exception {
    public ImageModuleException(Exception cause) {
        super(cause == null ? "image load failed" : cause.getMessage(), cause);
    }
}
