/*
 * Lets ViewModelProvider create FeedDetailViewModel with the post service, search repository,
 * optional post, feed tag and query, spot id, group feed repository and coroutine context provider
 * given to the constructor. Every create call builds a new view model from these same stored
 * values.
 */
package feed.detail;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ExcludeGenerated;

import app.feed5.GroupFeedRepository;
import app.feed5.PostService;
import search.api.SearchRepository;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ExcludeGenerated
public final class FeedViewModelFactory implements ViewModelProvider.Factory {

    @NotNull
    private final GroupFeedRepository groupFeedRepository;
    @NotNull
    private final SearchRepository searchService;
    @NotNull
    private final PostService feedApiService;
    @NotNull
    private final ICoroutineContextProvider coroutineContextProvider;
    @Nullable
    private final Post post;
    @Nullable
    private final String feedTag;
    @Nullable
    private final String feedQuery;
    @NotNull
    private final String spotId;

    /**
     * Stores each argument as given. The spot id and services are required, while the post, tag
     * and query may be null and are passed on as they are.
     */
    public FeedViewModelFactory(@NotNull PostService feedApiService, @NotNull SearchRepository searchService, @Nullable Post post,
                                @Nullable String feedTag, @Nullable String feedQuery, @NotNull String spotId,
                                @NotNull GroupFeedRepository groupFeedRepository,
                                @NotNull ICoroutineContextProvider coroutineContextProvider) {
        this.feedApiService = feedApiService;
        this.searchService = searchService;
        this.post = post;
        this.feedTag = feedTag;
        this.feedQuery = feedQuery;
        this.spotId = spotId;
        this.groupFeedRepository = groupFeedRepository;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // modelClass is never checked; every request returns a FeedDetailViewModel cast unchecked
        // to T.
        return (T) new FeedDetailViewModel(feedApiService, searchService, post, feedTag, feedQuery,
                spotId, groupFeedRepository, coroutineContextProvider);
    }
}
