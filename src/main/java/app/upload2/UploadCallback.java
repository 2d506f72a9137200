/*
 * Progress and cancellation hooks shared by the signed-URL callback interfaces in this package.
 */
package app.upload2;

import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer;

import org.jetbrains.annotations.NotNull;

public interface UploadCallback {
    void onProgress(@NotNull UploadProgressToServer uploadProgressToServer);
    boolean isCancelled();
}
