/*
 * Mutable holder for one upload's id, state code, percent progress and path. Setters assign
 * without checks, and CompressionUploadListener drives the state and progress.
 */
package app.upload2;

public class UploadState {
    public static final int STATE_INITIAL = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_DONE = 3;
    public static final int STATE_CANCELLED = 4;
    public static final int STATE_ERROR = 5;

    public String id;
    public int state = STATE_INITIAL;
    public int progress = 0;
    public String path = null;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }
}
