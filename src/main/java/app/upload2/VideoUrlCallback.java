/*
 * Extends UploadCallback with delivery of a video signed-URL response and request id.
 */
package app.upload2;

import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl;

import org.jetbrains.annotations.NotNull;

public interface VideoUrlCallback extends UploadCallback {
    void onVideoSignedUrl(@NotNull VideoSignedNoTranscodeUrl signedUrl, @NotNull String reqId);
}
