package com.garrivik.milestone.utils.uploadProgress;

import org.jetbrains.annotations.NotNull;

import app.util2.l_2;

/**
 * Holds one chat id, which setChatId can replace after construction.
 */
public final class DeleteChatToUpload {
   @NotNull
    private String chatId;

    public DeleteChatToUpload(@NotNull String chatId) {
        l_2.f(chatId, "chatId");
        this.chatId = chatId;
    }

    @NotNull
    public final String getChatId() {
        return chatId;
    }

    public final void setChatId(@NotNull String chatId) {
        l_2.f(chatId, "<set-?>");
        this.chatId = chatId;
    }

}
