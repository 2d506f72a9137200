// Stand-in for the transcoding library's track helpers (shipped under app.media.util, not served):
// a track's bit rate and a content's size in bytes.
package app.media.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaFormat;
import android.net.Uri;

import java.io.File;

import app.media.sample.SampleSource;

public final class TrackUtils {

    private TrackUtils() {
    }

    /**
     * The track's declared bit rate; without one, the whole content's size over the track's
     * duration. 0 when neither is known.
     */
    public static int getTrackBitrate(SampleSource source, int track) {
        MediaFormat format = source.getTrackFormat(track);
        if (format.containsKey(MediaFormat.KEY_BIT_RATE)) return format.getInteger(MediaFormat.KEY_BIT_RATE);
        long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
        long size = source.getSize();
        if (durationUs <= 0 || size <= 0) return 0;
        return (int) (size * 8 * 1_000_000L / durationUs);
    }

    /** Size in bytes of the content at uri, -1 when it cannot be read. */
    public static long getFileSize(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) return new File(uri.getPath()).length();
        try (AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            return descriptor != null ? descriptor.getLength() : -1;
        } catch (Exception e) {
            return -1;
        }
    }
}
