/*
 * Builds the ChatGroupListViewModel for a ViewModelProvider, holding the five dependencies given
 * to the constructor and passing them to the view model, in the same order, on each create call.
 */
package app.chat;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import chat.ChatApi;
import chat.ChatRepository;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;

import org.jetbrains.annotations.NotNull;

public final class ChatGroupListViewModelFactory implements ViewModelProvider.Factory {
    /**
     * These fields are kept only to be passed through to create; the factory itself never calls
     * them.
     */
    @NotNull
    private final ICoroutineContextProvider coroutineContextProvider;
    @NotNull
    private final CyroToUtilsMemoryCache cyroToUtilsMemoryCache;
    @NotNull
    private final UserRepository userRepository;
    @NotNull
    private final ChatRepository chatRepository;
    @NotNull
    private final ChatApi chatService;

    public ChatGroupListViewModelFactory(@NotNull ICoroutineContextProvider coroutineContextProvider,
            @NotNull CyroToUtilsMemoryCache cyroToUtilsMemoryCache, @NotNull UserRepository userRepository,
            @NotNull ChatRepository chatRepository, @NotNull ChatApi chatService) {
        this.coroutineContextProvider = coroutineContextProvider;
        this.cyroToUtilsMemoryCache = cyroToUtilsMemoryCache;
        this.userRepository = userRepository;
        this.chatRepository = chatRepository;
        this.chatService = chatService;
    }

    /**
     * modelClass is never read: each call returns a new ChatGroupListViewModel cast to T, so the
     * result has that class whatever is requested.
     */
    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        return (T) new ChatGroupListViewModel(
                coroutineContextProvider,
                cyroToUtilsMemoryCache,
                userRepository,
                chatRepository,
                chatService);
    }
}
