package com.garrivik.milestone.utils.uploadProgress;

import org.jetbrains.annotations.NotNull;

import app.util2.l_2;

/**
 * Names the feed this event refers to. The id is final and has no setter.
 */
public final class UploadSizeExceedEvent {
    @NotNull
    private final String feedId;

    public UploadSizeExceedEvent(@NotNull String feedId) {
        l_2.f(feedId, "feedId");
        this.feedId = feedId;
    }

    @NotNull
    public final String getFeedId() {
        return feedId;
    }

}
