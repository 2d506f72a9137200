/*
 * Adapts an Android MediaExtractor to the SampleSource contract, forwarding sample reads, seeks,
 * track selection and format queries straight to the extractor. The constructor opens the uri
 * twice: once in the extractor, which stays open until release(), and once in a
 * MediaMetadataRetriever, which is used only to read the video rotation and is freed before the
 * constructor returns. The file size comes from TrackUtils at construction. The selection range is
 * stored as given and only reported back, never applied to reads or seeks here.
 */
package app.media.sample;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.media.util.TrackUtils;

/**
 * Android Media Extractor
 */
public class MediaExtractorSource implements SampleSource {

    private final MediaExtractor extractor;
    private long size;
    private final TimeRange selection;
    /**
     * Rotation parsed from the retriever's video rotation key; stays 0 when the container has no
     * such key.
     */
    private int metadataValue;

    public MediaExtractorSource(Context context, Uri uri) throws MediaSourceException, IOException {
        // The default selection runs from 0 to Long.MAX_VALUE, so it spans every non-negative
        // time.
        this(context, uri, new TimeRange(0, Long.MAX_VALUE));
    }

    public MediaExtractorSource(Context context, Uri uri, TimeRange selection) throws MediaSourceException, IOException {
        this.selection = selection;
        this.extractor = new MediaExtractor();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Both readers open the same uri. An IOException from either releases both readers
            // and is rethrown as a DATA_SOURCE failure.
            extractor.setDataSource(context, uri, null);
            retriever.setDataSource(context, uri);
        } catch (IOException e) {
            // Retriever is used purely for extracting metadata.
            retriever.release();
            extractor.release();
            throw new MediaSourceException(MediaSourceException.Reason.DATA_SOURCE, uri, e);
        } catch (RuntimeException e) {
            retriever.release();
            extractor.release();
            throw e;
        }
        String rotation = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // A rotation string of "90" yields 90; a null value leaves metadataValue at 0.
        if (rotation != null) metadataValue = Integer.parseInt(rotation);
        size = TrackUtils.getFileSize(context, uri);
        // The retriever is no longer needed after the rotation read; from here on only the
        // extractor holds the uri open.
        retriever.release();
    }

    @Override
    public void advance() {
        extractor.advance();
    }

    @Override
    public int getTrackIndex() {
        // MediaExtractor reports -1 here once no sample is left, which is how callers see the end
        // of the data.
        return extractor.getSampleTrackIndex();
    }

    @Override
    public long getSampleTime() {
        return extractor.getSampleTime();
    }

    @Override
    public int getMetadataValue() {
        return metadataValue;
    }

    @Override
    public int getTrackCount() {
        return extractor.getTrackCount();
    }

    @Override
    public int readSampleData(ByteBuffer buffer, int offset) {
        // Returns the number of bytes read, or -1 when no sample is available.
        return extractor.readSampleData(buffer, offset);
    }

    @Override
    public MediaFormat getTrackFormat(int track) {
        return extractor.getTrackFormat(track);
    }

    @Override
    public TimeRange getSelection() {
        return selection;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public void selectTrack(int index) {
        extractor.selectTrack(index);
    }

    @Override
    public int getSampleFlags() {
        return extractor.getSampleFlags();
    }

    @Override
    public void seekTo(long timeUs, int mode) {
        extractor.seekTo(timeUs, mode);
    }

    @Override
    public void release() {
        // Only the extractor needs freeing here because the constructor already released the
        // retriever.
        extractor.release();
    }
}
