/*
 * Adds delivery of a generic signed-URL response with its request id.
 */
package app.upload2;

import com.garrivik.milestone.models.SignedUrl;

import org.jetbrains.annotations.NotNull;

public interface SignedUrlCallback extends UploadCallback {
    void onSignedUrl(@NotNull SignedUrl signedUrl, @NotNull String reqId);
}
