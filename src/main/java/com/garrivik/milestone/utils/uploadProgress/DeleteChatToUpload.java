/*
 * Holds one chat id that is never null: both the constructor and the setter run a Kotlin null
 * check that throws before the field is changed.
 */
package com.garrivik.milestone.utils.uploadProgress;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteChatToUpload {
   @NotNull
    private String chatId;

    public DeleteChatToUpload(@NotNull String chatId) {
        Intrinsics.checkNotNullParameter(chatId, "chatId");
        this.chatId = chatId;
    }

    @NotNull
    public final String getChatId() {
        return chatId;
    }

    public final void setChatId(@NotNull String chatId) {
        Intrinsics.checkNotNullParameter(chatId, "<set-?>");
        this.chatId = chatId;
    }

}
