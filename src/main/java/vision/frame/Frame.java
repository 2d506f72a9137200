/*
 * Frame holds a raw YV12 or NV21 image byte buffer with its width, height, rotation and format
 * code, and exposes them through the ImageSource getters. Callers build it through create, which
 * times the private constructor and records format, size and timing to telemetry under the
 * vision-common component. The constructor rejects other formats and null buffers, and rewinds the
 * buffer before storing it.
 */
package vision.frame;

import android.graphics.Bitmap;
import android.media.Image;
import android.os.SystemClock;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.Preconditions;

import java.nio.ByteBuffer;

import javax.annotation.concurrent.Immutable;

import imaging.ImageSource;

import telemetry.ComponentLogger;
import telemetry.ImageTelemetry;

@Immutable
public class Frame implements ImageSource {
    private final int width;
    private final int height;
    private final int rotation;
    private final int format;
    private volatile ByteBuffer buffer;
    private volatile Bitmap bitmap;

    public static Frame create(@RecentlyNonNull ByteBuffer buffer, int width, int height, int rotation, int format) {
        // The start time is taken before construction, so the recorded duration covers validation
        // and the rewind; buffer.limit() is reported as the byte size.
        final long startTime = SystemClock.elapsedRealtime();
        final Frame frame = new Frame(buffer, width, height, rotation, format);
        logCreation(format, 3, startTime, height, width, buffer.limit(), rotation);
        return frame;
    }

    private static void logCreation(final int format, final int inputType, final long startTime, final int height, final int width, final int size, final int rotation) {
        ImageTelemetry.record(ComponentLogger.forComponent("vision-common"), format, inputType, startTime, height, width, size, rotation);
    }

    private Frame(final ByteBuffer byteBuffer, final int width, final int height, final int rotation, int format) {
        // Only YV12 (842094169) and NV21 (17) buffers are accepted.
        boolean flag = true;
        if (format != 842094169) {
            if (format == 17) {
                format = 17;
            } else {
                flag = false;
            }
        }
        // For any other format, checkArgument throws IllegalArgumentException before the buffer is
        // touched.
        Preconditions.checkArgument(flag);
        this.buffer = Preconditions.checkNotNull(byteBuffer);
        // The buffer is stored by reference, not copied, so this rewind also resets the caller's
        // buffer position to zero; width, height and rotation are kept without checks.
        byteBuffer.rewind();
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
    }

    @RecentlyNullable
    public ByteBuffer getBuffer() {
        return this.buffer;
    }

    @RecentlyNullable
    public Image getImage() {
        return null;
    }

    @RecentlyNullable
    public Image.Plane[] getPlanes() {
        return null;
    }

    public int getFormat() {
        return this.format;
    }

    public int getHeight() {
        return this.height;
    }

    public int getRotation() {
        return this.rotation;
    }

    public int getWidth() {
        return this.width;
    }

    @RecentlyNullable
    public Bitmap getBitmap() {
        return this.bitmap;
    }
}
