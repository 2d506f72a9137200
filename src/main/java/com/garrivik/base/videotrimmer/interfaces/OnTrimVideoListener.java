package com.garrivik.base.videotrimmer.interfaces;

/**
 * Results of the video trimmer: the chosen range in milliseconds, a cancel, or an error.
 */
public interface OnTrimVideoListener {

    /**
     * @param skipTrim true when the whole video is kept, so nothing needs cutting
     */
    void onVideoLengthSelect(int start, int end, boolean skipTrim);

    void cancelAction();

    void onError(String message);

    void onTimeLineError(String message);
}
