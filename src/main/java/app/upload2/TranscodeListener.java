/*
 * Reports a transcode status code with completed and cancelled flags.
 */
package app.upload2;

public interface TranscodeListener {

    void onStatusChanged(int status, boolean isCompleted, boolean isCancelled);
}
