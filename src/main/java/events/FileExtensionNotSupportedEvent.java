package events;

import org.jetbrains.annotations.Nullable;

/**
 * The file of this chat has an extension that is not supported.
 */
public final class FileExtensionNotSupportedEvent {
    @Nullable
    private final String chatId;

    public FileExtensionNotSupportedEvent(@Nullable String chatId) {
        this.chatId = chatId;
    }

    @Nullable
    public final String getChatId() {
        return chatId;
    }
}
