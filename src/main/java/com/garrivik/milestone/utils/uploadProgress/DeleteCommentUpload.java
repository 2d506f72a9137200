/*
 * Wraps a single comment id, null-checked when built and fixed afterwards, since the field is
 * final and no setter exists.
 */
package com.garrivik.milestone.utils.uploadProgress;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteCommentUpload {
    @NotNull
    private final String commentId;

    public DeleteCommentUpload(@NotNull String commentId) {
        Intrinsics.checkNotNullParameter(commentId, "commentId");
        this.commentId = commentId;
    }

    @NotNull
    public final String getCommentId() {
        return commentId;
    }

}
