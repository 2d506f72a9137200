/*
 * Holds a feed id, a percent value, an optional attachment id, a finished flag and an optional
 * error message. No constructor sets anything, so percent starts at 0 and the flag at false, and
 * the feed id must be assigned before getFeedId is read.
 */
package com.garrivik.milestone.utils.uploadProgress;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class UploadProgressToServer {
    /**
     * Public and unchecked, so direct writes can store null; getFeedId treats null as never set.
     */
    public String feedId;
    private int percent;
    @Nullable
    private String attachmentId;
    private boolean isUploadFinished;
    @Nullable
    private String errorMessage;

    public final int getPercent() {
        return percent;
    }

    public final void setPercent(int percent) {
        this.percent = percent;
    }

    @Nullable
    public final String getAttachmentId() {
        return attachmentId;
    }

    public final void setAttachmentId(@Nullable String attachmentId) {
        this.attachmentId = attachmentId;
    }

    @NotNull
    public final String getFeedId() {
        String feedId = this.feedId;
        if (feedId != null) {
            return feedId;
        } else {
            // Throws an uninitialized-property exception, so the return that follows is never
            // reached.
            Intrinsics.throwUninitializedPropertyAccessException("feedId");
            return null;
        }
    }

    public final void setFeedId(@NotNull String feedId) {
        Intrinsics.checkNotNullParameter(feedId, "<set-?>");
        this.feedId = feedId;
    }

    public final boolean isUploadFinished() {
        return isUploadFinished;
    }

    public final void setUploadFinished(boolean isUploadFinished) {
        this.isUploadFinished = isUploadFinished;
    }

    @Nullable
    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setErrorMessage(@Nullable String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
