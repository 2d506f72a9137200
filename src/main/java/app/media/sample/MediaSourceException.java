package app.media.sample;

import android.net.Uri;

/**
 * Thrown when a media source cannot be opened or read; says why and for which uri.
 */
public class MediaSourceException extends Exception {

    public enum Reason {
        DATA_SOURCE
    }

    private final Reason reason;
    private final Uri uri;

    public MediaSourceException(Reason reason, Uri uri, Throwable cause) {
        super(reason + " " + uri, cause);
        this.reason = reason;
        this.uri = uri;
    }

    public Reason getReason() {
        return reason;
    }

    public Uri getUri() {
        return uri;
    }
}
