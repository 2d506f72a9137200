package events;

import org.jetbrains.annotations.Nullable;

/**
 * Opens the post of a shared link: post id and channel id.
 */
public final class BranchLinkEvent {
    @Nullable
    private final String postId;
    @Nullable
    private final String channelId;

    public BranchLinkEvent(@Nullable String postId, @Nullable String channelId) {
        this.postId = postId;
        this.channelId = channelId;
    }

    @Nullable
    public final String getPostId() {
        return postId;
    }

    @Nullable
    public final String getChannelId() {
        return channelId;
    }
}
