// Stand-in for the transcoding library's listener (shipped under the obfuscated name
// transcoder.TranscodeProgressListener, not served): the callbacks of one transcode request, by id.
package transcoder;

import java.util.List;

import trackinfo.UploadedFile;

public interface TranscodeProgressListener {

    void onStarted(String id);

    /** progress is a fraction from 0 to 1. */
    void onProgress(String id, float progress);

    void onCompleted(String id, List<UploadedFile> uploadedFiles);

    void onCancelled(String id, List<UploadedFile> uploadedFiles);

    void onError(String id, Throwable throwable, List<UploadedFile> uploadedFiles);
}
