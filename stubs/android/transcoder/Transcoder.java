// Stand-in for the transcoding library's engine (shipped under the obfuscated name
// transcoder.Transcoder, not served). The size estimate is real: each track's target bit rate (or
// its own) times its duration. Re-encoding video is the library's engine (decoders, GL resizing,
// encoders, muxer) and is not rebuilt: transcode() reports an error on the caller's looper, so
// callers go on with the original file, as they do when the library fails.
package transcoder;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class Transcoder {
    private final Context context;

    public Transcoder(Context context) {
        this.context = context;
    }

    /**
     * Estimated size in bytes of the output for the given target formats; a null target keeps the
     * track's own bit rate.
     */
    public Long estimateSize(Uri uri, MediaFormat videoFormat, MediaFormat audioFormat, TranscodeRequest request)
            throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, uri, null);
            long bits = 0;
            for (int track = 0; track < extractor.getTrackCount(); track++) {
                MediaFormat format = extractor.getTrackFormat(track);
                String mime = format.containsKey(MediaFormat.KEY_MIME) ? format.getString(MediaFormat.KEY_MIME) : "";
                long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
                MediaFormat target = mime.startsWith("video") ? videoFormat : mime.startsWith("audio") ? audioFormat : null;
                int bitRate = bitRate(target);
                if (bitRate <= 0) bitRate = bitRate(format);
                bits += bitRate * durationUs / 1_000_000L;
            }
            return bits / 8;
        } finally {
            extractor.release();
        }
    }

    public void transcode(String id, Uri uri, String outputPath, MediaFormat videoFormat, MediaFormat audioFormat,
                          TranscodeProgressListener listener, TranscodeRequest request) {
        if (listener == null) return;
        // As the library does: the callbacks arrive on the caller's looper, which is quit once the
        // request has ended, so the caller's Looper.loop() returns.
        Looper looper = Looper.myLooper();
        new Handler(looper).post(() -> {
            listener.onStarted(id);
            listener.onError(id, new UnsupportedOperationException("Video transcoding is not available"), null);
            looper.quitSafely();
        });
    }

    private static int bitRate(MediaFormat format) {
        return format != null && format.containsKey(MediaFormat.KEY_BIT_RATE) ? format.getInteger(MediaFormat.KEY_BIT_RATE) : 0;
    }
}
