/*
 * Supplies ChatListViewModel instances to a ViewModelProvider from a chat API, a chat repository
 * and a coroutine context provider, which the constructor checks and stores and create passes on.
 */
package app.chat;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import chat.ChatApi;
import chat.ChatRepository;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatListViewModelFactory implements ViewModelProvider.Factory {
    @NotNull
    private final ChatApi chatService;
    @NotNull
    private final ChatRepository chatRepository;
    @NotNull
    private final ICoroutineContextProvider coroutineContextProvider;


    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // Throws for a null modelClass, then ignores its value: each call builds a new
        // ChatListViewModel and casts it to T.
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return (T) new ChatListViewModel(this.chatService, this.chatRepository, this.coroutineContextProvider);
    }

    public ChatListViewModelFactory(@NotNull ChatApi chatService, @NotNull ChatRepository chatRepository,
            @NotNull ICoroutineContextProvider coroutineContextProvider) {
        // Each Intrinsics check throws, naming the parameter, when a Java caller passes null, so a
        // bad argument fails here rather than later inside the view model.
        Intrinsics.checkNotNullParameter(chatService, "chatService");
        Intrinsics.checkNotNullParameter(chatRepository, "chatRepository");
        Intrinsics.checkNotNullParameter(coroutineContextProvider, "coroutineContextProvider");
        this.chatService = chatService;
        this.chatRepository = chatRepository;
        this.coroutineContextProvider = coroutineContextProvider;
    }
}
