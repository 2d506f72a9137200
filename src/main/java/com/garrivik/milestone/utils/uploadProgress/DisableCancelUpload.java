package com.garrivik.milestone.utils.uploadProgress;

import org.jetbrains.annotations.NotNull;

import app.util2.l_2;

/**
 * Carries one feed id, which setFeedId can replace after construction.
 */
public final class DisableCancelUpload {
    @NotNull
    private String feedId;

    public DisableCancelUpload(@NotNull String feedId) {
        l_2.f(feedId, "feedId");
        this.feedId = feedId;
    }

    @NotNull
    public final String getFeedId() {
        return feedId;
    }

    public final void setFeedId(@NotNull String feedId) {
        l_2.f(feedId, "<set-?>");
        this.feedId = feedId;
    }

}
