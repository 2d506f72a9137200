/*
 * Holds a feed id, an attachment id, a pause flag, an optional message and a flag for creating a
 * new request. Every field can be changed after construction, and only the message may be null.
 */
package com.garrivik.milestone.utils.uploadProgress;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ShowRetryUploadPost {
    @NotNull
    private String attachmentId;
    @NotNull
    private String feedId;
    @Nullable
    private String msg;
    private boolean isUploadPaused;
    private boolean isCreateNewRequest;

    public ShowRetryUploadPost(@NotNull String feedId, boolean isUploadPaused, @Nullable String msg) {
        Intrinsics.checkNotNullParameter(feedId, "feedId");
        this.feedId = feedId;
        this.isUploadPaused = isUploadPaused;
        // The attachment id starts equal to the feed id; call setAttachmentId when the two must
        // differ.
        this.attachmentId = feedId;
        this.msg = msg;
        // Every new instance starts with this flag true, and only setCreateNewRequest clears it.
        isCreateNewRequest = true;
    }

    @NotNull
    public final String getAttachmentId() {
        return attachmentId;
    }

    public final void setAttachmentId(@NotNull String attachmentId) {
        Intrinsics.checkNotNullParameter(attachmentId, "<set-?>");
        this.attachmentId = attachmentId;
    }

    @NotNull
    public final String getFeedId() {
        return feedId;
    }

    public final void setFeedId(@NotNull String feedId) {
        Intrinsics.checkNotNullParameter(feedId, "<set-?>");
        this.feedId = feedId;
    }

    public final boolean isUploadPaused() {
        return isUploadPaused;
    }

    public final void setUploadPaused(boolean isUploadPaused) {
        this.isUploadPaused = isUploadPaused;
    }

    @Nullable
    public final String getMsg() {
        return msg;
    }

    /**
     * Null is allowed here, unlike the two id setters.
     */
    public final void setMsg(@Nullable String msg) {
        this.msg = msg;
    }

    public final boolean isCreateNewRequest() {
        return isCreateNewRequest;
    }

    public final void setCreateNewRequest(boolean isCreateNewRequest) {
        this.isCreateNewRequest = isCreateNewRequest;
    }

}
