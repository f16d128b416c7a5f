/*
 * Decodes a picture in two passes: first only its size, then its pixels at a power-of-two
 * reduction. It then scales the result so the longer side fits MAX_SIZE and returns it as JPEG
 * bytes. decode is the shared file reader for both passes.
 */
package com.daltezo.bible.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Prepares a picture for upload.
 */
public class ImageUtils {

    /**
     * Longest side, in pixels, of the picture that is returned.
     */
    private static final int MAX_SIZE = 1024;
    /**
     * JPEG quality on the 0 to 100 scale that compress takes.
     */
    private static final int QUALITY = 80;

    /**
     * Reads the picture at path, scales it down so that its longer side is at most MAX_SIZE
     * pixels and returns it JPEG-compressed. A file that does not decode as a picture is
     * returned as it is.
     */
    public static byte[] compressImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated. If the file can't be opened they stay 0.
        decode(path, bounds);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while halving once more would still leave the longer side at
        // MAX_SIZE or above. Example: 4000x3000 gives 4000/2 = 2000, so the size becomes 2, then
        // 4000/4 = 1000 stops the loop, and the picture decodes at about 2000x1500. A 2047-pixel
        // side gives 2047/2 = 1023 and decodes at full size.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(path, options);
        // A file that doesn't decode is returned as raw bytes. If even reading it fails, the
        // result is an empty array.
        if (bitmap == null) {
            try {
                return Files.readAllBytes(Paths.get(path));
            } catch (IOException e) {
                return new byte[0];
            }
        }

        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Finishes the reduction exactly. Example: 2000x1500 gives scale 1024/2000 = 0.512, which
        // yields 1024x768. Math.max keeps a very thin picture at least 1 pixel wide.
        if (longer > MAX_SIZE) {
            float scale = (float) MAX_SIZE / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can hand back the same object, so the original is recycled only
            // when a new one was made.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        // The JPEG bytes are already in out, so the bitmap's memory can be freed before returning.
        bitmap.recycle();
        return out.toByteArray();
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        // try-with-resources closes the stream on every path. An IOException, such as a missing
        // file, yields null.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
