// Stand-in for the transcoding library's per-track result record (shipped under the obfuscated
// name trackinfo.UploadedFile, not served): what one track of a transcode turned into.
package trackinfo;

import android.media.MediaFormat;

public class UploadedFile {
    private MediaFormat sourceFormat;
    private MediaFormat targetFormat;
    private long duration;

    public MediaFormat getSourceFormat() {
        return sourceFormat;
    }

    public void setSourceFormat(MediaFormat sourceFormat) {
        this.sourceFormat = sourceFormat;
    }

    public MediaFormat getTargetFormat() {
        return targetFormat;
    }

    public void setTargetFormat(MediaFormat targetFormat) {
        this.targetFormat = targetFormat;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
