/*
 * Holds a post id with pause and cancel flags, each readable and writable after construction. The
 * constructor sets only the id and the pause flag, so the cancel flag starts false until
 * setCancelUpload is called.
 */
package com.garrivik.milestone.utils.uploadProgress;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class CancelUploadToServer {
    @NotNull
    private String postId;
    private boolean isPauseUpload;
    private boolean isCancelUpload;

    @NotNull
    @Override
    public String toString() {
        // The cancel flag prints under the label cancelUpload, not isCancelUpload, so anything
        // searching this text must use that key.
        return "CancelUploadToServer{" +
                "postId='" + postId + '\'' +
                ", isPauseUpload=" + isPauseUpload +
                ", cancelUpload=" + isCancelUpload +
                '}';
    }

    public CancelUploadToServer(@NotNull String postId, boolean isPauseUpload) {
        Intrinsics.checkNotNullParameter(postId, "postId");
        this.postId = postId;
        this.isPauseUpload = isPauseUpload;
    }

    @NotNull
    public final String getPostId() {
        return postId;
    }

    public final void setPostId(@NotNull String postId) {
        // Throws a Kotlin null-check exception on null before the field changes, as the
        // constructor does.
        Intrinsics.checkNotNullParameter(postId, "<set-?>");
        this.postId = postId;
    }

    public final boolean isPauseUpload() {
        return isPauseUpload;
    }

    public final void setPauseUpload(boolean isPauseUpload) {
        this.isPauseUpload = isPauseUpload;
    }

    public final boolean isCancelUpload() {
        return isCancelUpload;
    }

    public final void setCancelUpload(boolean isCancelUpload) {
        this.isCancelUpload = isCancelUpload;
    }

}
