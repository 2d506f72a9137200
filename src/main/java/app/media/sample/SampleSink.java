/*
 * Contract for a sample destination: addTrack registers a format with a rotation and returns an
 * int, writeSampleData writes buffers per track number, and release frees the sink.
 */
package app.media.sample;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Sample Sink
 */
public interface SampleSink {

    String getName();

    void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);

    int addTrack(MediaFormat targetFormat, int rotation);

    void release();
}
