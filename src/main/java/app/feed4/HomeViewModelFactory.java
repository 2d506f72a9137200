/*
 * Builds the home feed's view model from eight dependencies handed in once through the
 * constructor. ViewModelProvider calls create, which passes the same stored instances to every
 * view model it makes. As a result, all of those view models share these repositories, the cache
 * and the coroutine context provider.
 */
package app.feed4;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.FeedUtils;

import app.feed5.PostService;
import postlisting.PostListingProcessor;
import search.api.SearchRepository;
import translate.CommentActions;

import org.jetbrains.annotations.NotNull;

@ExcludeGenerated
public final class HomeViewModelFactory
implements ViewModelProvider.Factory {
    @NotNull
    private final CyroToUtilsMemoryCache memoryCache;
    @NotNull
    private final UserRepository userRepository;
    @NotNull
    private final CommentActions translateRepository;
    @NotNull
    private final SearchRepository searchService;
    @NotNull
    private final PostService feedService;
    @NotNull
    private final PostListingProcessor activityPostsRepository;
    @NotNull
    private final FeedUtils feedUtils;
    @NotNull
    private final ICoroutineContextProvider contextProvider;

    public HomeViewModelFactory(@NotNull CyroToUtilsMemoryCache cyroToUtilsMemoryCache, @NotNull UserRepository userRepository, @NotNull CommentActions translateRepository, @NotNull SearchRepository searchService, @NotNull PostService feedService, @NotNull PostListingProcessor activityPostsRepository, @NotNull FeedUtils feedUtils, @NotNull ICoroutineContextProvider contextProvider) {
        this.memoryCache = cyroToUtilsMemoryCache;
        this.userRepository = userRepository;
        this.translateRepository = translateRepository;
        this.searchService = searchService;
        this.feedService = feedService;
        this.activityPostsRepository = activityPostsRepository;
        this.feedUtils = feedUtils;
        this.contextProvider = contextProvider;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // modelClass is not consulted: each call returns a new UserPostsViewModel, cast to T
        // without a check, so the factory only fits requests for that class or a supertype of it.
        // Arguments follow the order in which the fields are declared.
        return (T) new UserPostsViewModel(this.memoryCache, this.userRepository, this.translateRepository, this.searchService, this.feedService, this.activityPostsRepository, this.feedUtils, this.contextProvider);
    }
}
