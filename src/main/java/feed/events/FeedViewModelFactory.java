package feed.events;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;

import app.feed5.PostService;

/**
 * A view model factory to facilitate create of view model through constructor
 */
public final class FeedViewModelFactory implements ViewModelProvider.Factory {
    /**
     * These five dependencies live as long as the factory. Every BaseFeedCreateViewModel it creates receives
     * these same instances.
     */
    @org.jetbrains.annotations.NotNull()
    private final UserRepository userRepository;
    @org.jetbrains.annotations.NotNull()
    private final CyroToUtilsMemoryCache cyroToUtilsMemoryCache;
    @org.jetbrains.annotations.NotNull()
    private final PostService feedApiService;
    @org.jetbrains.annotations.NotNull()
    private final SCLogsManager logger;
    @org.jetbrains.annotations.NotNull()
    private final ICoroutineContextProvider coroutineContextProvider;

    public FeedViewModelFactory(@org.jetbrains.annotations.NotNull()
    UserRepository userRepository, @org.jetbrains.annotations.NotNull()
    CyroToUtilsMemoryCache cyroToUtilsMemoryCache, @org.jetbrains.annotations.NotNull()
    PostService feedApiService, @org.jetbrains.annotations.NotNull()
    SCLogsManager logger, @org.jetbrains.annotations.NotNull()
    ICoroutineContextProvider coroutineContextProvider) {
        super();
        // All arguments are checked before any field is set, so a null dependency fails here
        // rather than inside create or the view model.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cyroToUtilsMemoryCache, "cyroToUtilsMemoryCache");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(feedApiService, "feedApiService");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logger, "logger");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coroutineContextProvider, "coroutineContextProvider");
        this.userRepository = userRepository;
        this.cyroToUtilsMemoryCache = cyroToUtilsMemoryCache;
        this.feedApiService = feedApiService;
        this.logger = logger;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    @Override()
    @org.jetbrains.annotations.NotNull()
    public <T extends ViewModel> T create(@org.jetbrains.annotations.NotNull()
    Class<T> modelClass) {
        // modelClass is only checked for null. Its value plays no part in deciding what gets
        // built.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // A BaseFeedCreateViewModel is always built, whatever class is requested. The cast is unchecked, so
        // asking for a type BaseFeedCreateViewModel cannot be assigned to fails where the caller uses the
        // result, not here.
        return (T) new BaseFeedCreateViewModel(userRepository, cyroToUtilsMemoryCache, feedApiService, logger,
                coroutineContextProvider);
    }
}
