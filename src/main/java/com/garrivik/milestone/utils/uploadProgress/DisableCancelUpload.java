/*
 * Holds one feed id that can be replaced later; the constructor and the setter both throw on null
 * before storing, so the getter never returns null.
 */
package com.garrivik.milestone.utils.uploadProgress;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DisableCancelUpload {
    @NotNull
    private String feedId;

    public DisableCancelUpload(@NotNull String feedId) {
        Intrinsics.checkNotNullParameter(feedId, "feedId");
        this.feedId = feedId;
    }

    @NotNull
    public final String getFeedId() {
        return feedId;
    }

    public final void setFeedId(@NotNull String feedId) {
        Intrinsics.checkNotNullParameter(feedId, "<set-?>");
        this.feedId = feedId;
    }

}
