/*
 * Compresses a bitmap in the given format and quality into the stream the content resolver opens
 * for a uri, closing that stream even when compression throws.
 */
package com.garrivik.milestone.views.custom.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a picture to a content or file uri.
 */
public final class ImageWriter {

    private ImageWriter() {
    }

    public static void writeBitmapToUri(Context context, Bitmap bitmap, Uri uri,
                                        Bitmap.CompressFormat compressFormat, int compressQuality) throws IOException {
        try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
            // openOutputStream can return null; this turns that case into an IOException like the
            // other open failures.
            if (outputStream == null) {
                throw new FileNotFoundException("Cannot write to " + uri);
            }
            bitmap.compress(compressFormat, compressQuality, outputStream);
        }
    }
}
