package app.feed3;

import com.garrivik.milestone.models.response.Groups;

import app.feed2.PostFeedListener;

import coroutines.context.d_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.events.FetchGroupFeedEvent;
import app.events.FetchGroupStickyFeedsEvent;

/**
 * Post feed listener that also exposes the group, a refresh trigger and the hooks for group and
 * sticky feed events.
 */
public interface FeedContract extends PostFeedListener {
    /**
     * Continuation-passing form of a call whose result is a Boolean flag.
     */
    @Nullable
    Object fetchFlag(@NotNull d_2<? super Boolean> continuation);

    boolean isEnabled();

    void setCallback(@NotNull FetchGroupStickyFeedsEvent event);

    void setListener(@NotNull FetchGroupFeedEvent event);

    void refresh();

    @NotNull
    Groups getGroups();
}
