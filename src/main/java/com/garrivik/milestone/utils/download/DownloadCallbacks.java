/*
 * Listener for a download's progress percentage, its success message with the saved location, or
 * its failure message.
 */
package com.garrivik.milestone.utils.download;

public interface DownloadCallbacks {

    void downloadProgress(int progress);

    void downloadSuccess(String message, String fullFilePath);

    void downloadFailed(String message);

}
