/*
 * Supplies the androidx ViewModelProvider with an ActivityPostListViewModel built from ten
 * dependencies captured once, when the factory is constructed. The constructor null-checks every
 * argument and then stores each in a final field. create later forwards all ten, unchanged, to the
 * view model. Because nothing reassigns the fields, a model built by a later call sees whatever
 * state those shared objects picked up from earlier ones.
 */
package feed.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.FeedUtils;

import activityfeed.ActivityPostListViewModel;

import app.alerts2.AlertsApi;

import app.feed5.PostFeedCallback;

import com.squareup.otto.Bus;

import org.jetbrains.annotations.NotNull;

import postlisting.PostListingProcessor;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no mutable state after construction, so one instance can serve any number of create calls.
 */
public final class FeedViewModelFactory implements ViewModelProvider.Factory {

    /**
     * None of these fields is read or changed here except to be passed on in create.
     */
    @NotNull private final Spot currentSpotInfo;
    @NotNull private final PostFeedCallback feedService;
    @NotNull private final ICoroutineContextProvider coroutineContextProvider;
    @NotNull private final PostListingProcessor activityPostsRepository;
    @NotNull private final SCLogsManager logger;
    @NotNull private final UserRepository userRepository;
    @NotNull private final AlertsApi spotApiService;
    @NotNull private final DateTimeUtils dateTimeUtil;
    @NotNull private final Bus bus;
    @NotNull private final FeedUtils feedUtils;

    /**
     * Parameters arrive in the same order create forwards them. Adding a dependency means editing
     * the parameter list, the checks, the assignments and the create call together.
     */
    public FeedViewModelFactory(
            @NotNull Spot currentSpotInfo, @NotNull PostFeedCallback feedService,
            @NotNull ICoroutineContextProvider coroutineContextProvider,
            @NotNull PostListingProcessor activityPostsRepository, @NotNull SCLogsManager logger,
            @NotNull UserRepository userRepository, @NotNull AlertsApi spotApiService,
            @NotNull DateTimeUtils dateTimeUtil, @NotNull Bus bus,
            @NotNull FeedUtils feedUtils) {
        // Each dependency goes to Intrinsics.checkNotNullParameter with its own parameter name before any field is set.
        Intrinsics.checkNotNullParameter(currentSpotInfo, "currentSpotInfo");
        Intrinsics.checkNotNullParameter(feedService, "feedService");
        Intrinsics.checkNotNullParameter(coroutineContextProvider, "coroutineContextProvider");
        Intrinsics.checkNotNullParameter(activityPostsRepository, "activityPostsRepository");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        Intrinsics.checkNotNullParameter(spotApiService, "spotApiService");
        Intrinsics.checkNotNullParameter(dateTimeUtil, "dateTimeUtil");
        Intrinsics.checkNotNullParameter(bus, "bus");
        Intrinsics.checkNotNullParameter(feedUtils, "feedUtils");

        // References are stored as given, so the view model receives the caller's own objects
        // rather than copies.
        this.currentSpotInfo = currentSpotInfo;
        this.feedService = feedService;
        this.coroutineContextProvider = coroutineContextProvider;
        this.activityPostsRepository = activityPostsRepository;
        this.logger = logger;
        this.userRepository = userRepository;
        this.spotApiService = spotApiService;
        this.dateTimeUtil = dateTimeUtil;
        this.bus = bus;
        this.feedUtils = feedUtils;
    }

    /**
     * Each call constructs a new ActivityPostListViewModel, and this factory caches nothing.
     */
    @NotNull
    @Override public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // modelClass is only null-checked and never inspected. The object built is always an
        // ActivityPostListViewModel, so the requested T must be that class or one of its
        // supertypes, or the caller's use of the result fails with a ClassCastException.
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Arguments must keep the ActivityPostListViewModel constructor's order. Every model from
        // one factory shares these same dependency instances.
        return (T) new ActivityPostListViewModel(
                currentSpotInfo, feedService, coroutineContextProvider, activityPostsRepository,
                logger, userRepository, spotApiService, dateTimeUtil, bus, feedUtils);
    }
}
