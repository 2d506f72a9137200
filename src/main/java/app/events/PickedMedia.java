package app.events;

import android.graphics.Bitmap;
import android.net.Uri;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Helper class to hold picked media objects
 */

public final class PickedMedia {

    @Nullable
    private Bitmap bitmap;

    @Nullable
    private Uri uri;

    public PickedMedia(@Nullable Uri uri, @Nullable Bitmap bitmap) {
        this.uri = uri;
        this.bitmap = bitmap;
    }

    @Nullable
    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    @Nullable
    public final Uri getUri() {
        return this.uri;
    }

    // Each set bit of mask replaces the matching argument with null.
    public PickedMedia(Uri uri, Bitmap bitmap, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : uri, (mask & 2) != 0 ? null : bitmap);
    }

    /**
     * Mask 3 sets both bits, so this creates a holder whose uri and bitmap are both null.
     */
    public PickedMedia() {
        this(null, null, 3, null);
    }
}
