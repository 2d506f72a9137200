package com.garrivik.milestone.core;

/**
 * Called when a failed comment is sent again: the offline request queued for the failed attempt
 * under the same comment id is dropped, so the comment does not go out twice.
 */
public final class CommentRetryManager {

    private static final CommentRetryManager INSTANCE = new CommentRetryManager();

    private CommentRetryManager() {
    }

    public static CommentRetryManager getInstance() {
        return INSTANCE;
    }

    public void onRetry(String commentId) {
        CoroutineDispatchers.getInstance().deleteOfflineRequest(commentId);
    }
}
