/*
 * Creates the ChatViewModel for one chat screen. The constructor stores the ChatBundle together
 * with the services, repositories, cache, coroutine context provider and file helper, and create
 * passes all nine to the view model in a fixed order. Because the bundle is held here, a factory
 * instance serves the chat it was built with.
 */
package app.chat;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import chat.ChatApi;
import chat.ChatRepository;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.home.chats.ChatBundle;
import com.garrivik.milestone.home.chats.ChatViewModel;
import com.garrivik.milestone.utils.FileUtils;

import org.jetbrains.annotations.NotNull;

import search.api.SearchContract;

import app.user.api.UserRequestManager;

public final class ChatViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Passed first to ChatViewModel, with every other field following in constructor order, so a
     * change to ChatViewModel's parameters must be mirrored in create.
     */
    @NotNull
    private final ChatBundle bundledData;
    @NotNull
    private final ChatApi chatService;
    @NotNull
    private final SearchContract searchService;
    @NotNull
    private final UserRequestManager userService;
    @NotNull
    private final ChatRepository chatRepository;
    @NotNull
    private final CyroToUtilsMemoryCache cyroToUtilsMemoryCache;
    @NotNull
    private final UserRepository userRepository;
    @NotNull
    private final ICoroutineContextProvider coroutineContextProvider;
    @NotNull
    private final FileUtils fileUtil;

    public ChatViewModelFactory(@NotNull ChatBundle bundledData, @NotNull ChatApi chatService,
            @NotNull SearchContract searchService, @NotNull UserRequestManager userService,
            @NotNull ChatRepository chatRepository, @NotNull CyroToUtilsMemoryCache cyroToUtilsMemoryCache,
            @NotNull UserRepository userRepository, @NotNull ICoroutineContextProvider coroutineContextProvider,
            @NotNull FileUtils fileUtil) {
        this.bundledData = bundledData;
        this.chatService = chatService;
        this.searchService = searchService;
        this.userService = userService;
        this.chatRepository = chatRepository;
        this.cyroToUtilsMemoryCache = cyroToUtilsMemoryCache;
        this.userRepository = userRepository;
        this.coroutineContextProvider = coroutineContextProvider;
        this.fileUtil = fileUtil;
    }

    /**
     * modelClass is never read: each call returns a new ChatViewModel cast to T, so a provider
     * asking for a different class still gets this type.
     */
    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        return (T) new ChatViewModel(
                bundledData,
                chatService,
                searchService,
                userService,
                chatRepository,
                cyroToUtilsMemoryCache,
                userRepository,
                coroutineContextProvider,
                fileUtil);
    }
}
