/*
 * Adds delivery of an attachment signed-URL response with its request id, and an error report with
 * a code and reason.
 */
package app.upload2;

import com.garrivik.milestone.models.AttachmentSignedUrl;

import org.jetbrains.annotations.NotNull;

public interface AttachmentUrlCallback extends UploadCallback {
    void onAttachmentSignedUrl(@NotNull AttachmentSignedUrl signedUrl, @NotNull String reqId);

    void onError(final int code, @NotNull final String reason);
}
