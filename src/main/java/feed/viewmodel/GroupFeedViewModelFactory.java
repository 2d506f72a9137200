/*
 * Lets the androidx ViewModelProvider create a GroupPostListViewModel from nine dependencies fixed
 * when the factory is built. The constructor rejects any null argument and then keeps each one in
 * a final field. create forwards them all to the view model, with groupFeedRepository first and
 * feedUtils last. Since nothing reassigns the fields, every model this factory creates shares the
 * same repository, bus, logger and other instances.
 */
package feed.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.FeedUtils;

import activityfeed.GroupPostListViewModel;

import app.feed5.GroupFeedRepository;
import app.feed5.PostFeedCallback;

import com.squareup.otto.Bus;

import org.jetbrains.annotations.NotNull;

import postlisting.GroupPostListingProcessor;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps no state that changes after construction, so repeated create calls behave identically.
 */
public final class GroupFeedViewModelFactory implements ViewModelProvider.Factory {
    @NotNull private final GroupFeedRepository groupFeedRepository;
    @NotNull private final Spot currentSpotInfo;
    @NotNull private final PostFeedCallback feedService;
    @NotNull private final ICoroutineContextProvider coroutineContextProvider;
    @NotNull private final SCLogsManager logger;
    @NotNull private final Bus bus;
    /**
     * Typed GroupPostListingProcessor, not the PostListingProcessor that FeedViewModelFactory
     * takes, so the two factories cannot exchange this argument.
     */
    @NotNull private final GroupPostListingProcessor groupPostsRepository;
    @NotNull private final UserRepository userRepository;
    @NotNull private final FeedUtils feedUtils;

    /**
     * The parameter order here matches the order create passes to GroupPostListViewModel. Keep the
     * two lists aligned when adding or removing a dependency.
     */
    public GroupFeedViewModelFactory(@NotNull GroupFeedRepository groupFeedRepository,
            @NotNull Spot currentSpotInfo, @NotNull PostFeedCallback feedService,
            @NotNull ICoroutineContextProvider coroutineContextProvider,
            @NotNull SCLogsManager logger, @NotNull Bus bus,
            @NotNull GroupPostListingProcessor groupPostsRepository,
            @NotNull UserRepository userRepository,
            @NotNull FeedUtils feedUtils
    ) {
        // Each dependency goes to Intrinsics.checkNotNullParameter with its own parameter name before any field is set.
        Intrinsics.checkNotNullParameter(groupFeedRepository, "groupFeedRepository");
        Intrinsics.checkNotNullParameter(currentSpotInfo, "currentSpotInfo");
        Intrinsics.checkNotNullParameter(feedService, "feedService");
        Intrinsics.checkNotNullParameter(coroutineContextProvider, "coroutineContextProvider");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(bus, "bus");
        Intrinsics.checkNotNullParameter(groupPostsRepository, "groupPostsRepository");
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        Intrinsics.checkNotNullParameter(feedUtils, "feedUtils");

        // Plain reference assignments, so the view model works on the caller's objects themselves.
        this.groupFeedRepository = groupFeedRepository;
        this.currentSpotInfo = currentSpotInfo;
        this.feedService = feedService;
        this.coroutineContextProvider = coroutineContextProvider;
        this.logger = logger;
        this.bus = bus;
        this.groupPostsRepository = groupPostsRepository;
        this.userRepository = userRepository;
        this.feedUtils = feedUtils;
    }

    /**
     * A new GroupPostListViewModel is constructed on every call.
     */
    @NotNull
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // Beyond this null check, modelClass is ignored and the result is always a
        // GroupPostListViewModel. A caller asking for an unrelated T gets a ClassCastException
        // where it uses the returned value.
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Argument order must match GroupPostListViewModel's constructor, with groupFeedRepository
        // first. All models from one factory share these instances.
        return (T) new GroupPostListViewModel(groupFeedRepository, currentSpotInfo, feedService,
                coroutineContextProvider, logger, bus, groupPostsRepository, userRepository,
                feedUtils);
    }
}
