/*
 * Contract for a sample reader that exposes track selection, seeking, per-sample data, time, flags
 * and track index, and advance. Unless overridden, getSelection returns a new range from 0 to
 * Long.MAX_VALUE on each call.
 */
package app.media.sample;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Sample Source
 */
public interface SampleSource {

    void advance();

    int getTrackIndex();

    long getSampleTime();

    int getMetadataValue();

    int getTrackCount();

    int readSampleData(ByteBuffer buffer, int offset);

    MediaFormat getTrackFormat(int track);

    default TimeRange getSelection() {
        return new TimeRange(0, Long.MAX_VALUE);
    }

    long getSize();

    void selectTrack(int index);

    int getSampleFlags();

    void seekTo(long timeUs, int mode);

    void release();
}
