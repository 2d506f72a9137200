/*
 * Carries one feed id, null-checked in the constructor and fixed after that because the field is
 * final and has no setter.
 */
package com.garrivik.milestone.utils.uploadProgress;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class UploadSizeExceedEvent {
    @NotNull
    private final String feedId;

    public UploadSizeExceedEvent(@NotNull String feedId) {
        Intrinsics.checkNotNullParameter(feedId, "feedId");
        this.feedId = feedId;
    }

    @NotNull
    public final String getFeedId() {
        return feedId;
    }

}
